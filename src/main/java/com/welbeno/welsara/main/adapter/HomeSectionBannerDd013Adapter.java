/*
 * Binds one home-page section as a title row, a paging banner on the right and a stack of up to
 * three faded cover images that follow the banner's current page. bind fills the header and hands
 * off to bindBanner, which rebuilds the banner only when the pager's tag shows a different section
 * object, then passes the list to refreshBannerData. One page-change callback per pager view looks
 * up the item currently tagged on that pager, stores the selected page in currentPosition and
 * redraws the covers. getCurrentItem and getComicList read that same position. View references are
 * re-cached in fields on every bind, so cover drawing uses whichever holder was bound last.
 */
package com.welbeno.welsara.main.adapter;

import android.graphics.BitmapFactory;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.DrawableUtils;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerDD013;
import com.welbeno.welsara.icartoon.view.bannerviewpager.ImageIndicator;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.comic_cover.ComicCoverUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.ListUtils;

import java.util.List;

import display.DisplayUtils;

/**
 * 首页楼层样式：dd013
 * 右侧翻页轮播
 */
public class HomeSectionBannerDd013Adapter extends HomeItemBase {

    private HomeDataComicInfo sectionInfo;
    private PlaceholderConfig styleHelper;
    /**
     * Index of the banner page on screen, written by the page callback and reset to 0 when the
     * banner data is replaced.
     */
    private int currentPosition;
    private BannerViewPagerDD013<HomePageItemBean> bannerViewPager;
    private ImageIndicator indicator;
    private RelativeLayout rlCover;
    private SimpleDraweeView onlyCoverView;
    private SimpleDraweeView cover0View;
    private SimpleDraweeView cover1View;
    private SimpleDraweeView cover2View;
    private ImageView flagView;
    /**
     * Pixel size of the section icon, converted from 20dp once at construction and used as both
     * width and height when the icon loads.
     */
    private int coverSize;

    public HomeSectionBannerDd013Adapter(HomeDataComicInfo sectionInfo) {
        this.sectionInfo = sectionInfo;
        // Style config for this section's display type with a span count of 1; it supplies the
        // cover aspect ratio and the insets returned by getLeft, getRight and getTop.
        styleHelper = VideoPlayerCache.getInstance().getConfig(sectionInfo.getDisplay_type(), 1);
        coverSize = DisplayUtils.dp2px(20.0F);
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        bannerViewPager = holder.findView(R.id.right_banner);
        indicator = holder.findView(R.id.indicator);
        SimpleDraweeView iconView = holder.findView(R.id.iv_icon);
        ImageView leftIcon = holder.findView(R.id.iv_title_left);
        TextView titleView = holder.findView(R.id.tv_title);
        rlCover = holder.findView(R.id.rl_cover);
        cover0View = holder.findView(R.id.iv_cover0);
        cover1View = holder.findView(R.id.iv_cover1);
        cover2View = holder.findView(R.id.iv_cover2);
        onlyCoverView = holder.findView(R.id.iv_only_cover);
        flagView = holder.findView(R.id.iv_flag2);
        // Fixed alphas make the back covers fade behind the front one, with cover2, the furthest
        // back, dimmest at 0.4.
        flagView.setAlpha(0.5f);
        cover1View.setAlpha(0.6f);
        cover2View.setAlpha(0.4f);
        ComicUtils.setBoldMedium(titleView);
        bannerViewPager.setIndicator(indicator);

        List<HomePageItemBean> listBeans = sectionInfo.getComicInfoList();
        // With no items there is nothing to page through, so the title, icon and banner keep
        // whatever the recycled view showed before.
        if (sectionInfo == null || listBeans == null || listBeans.size() <= 0) {
            return;
        }

        titleView.setText(sectionInfo.getSection_name());
        // The title color and the leading icon switch together on the data source's style flag.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            titleView.setTextColor(titleView.getContext().getResources().getColor(R.color.color_F1687B));
            leftIcon.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(titleView.getContext().getResources().getColor(R.color.color_4A4A4A));
            leftIcon.setVisibility(View.GONE);
        }

        // The icon is hidden when the section config has no URL, so a recycled view does not keep
        // another section's icon.
        if (!TextUtils.isEmpty(sectionInfo.getConfig().getSectionIconUrl())){
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().setImage(iconView, sectionInfo.getConfig().getSectionIconUrl(),coverSize,coverSize);
        }else {
            iconView.setVisibility(View.GONE);
        }

        bindBanner(holder);
    }


    private void bindBanner(ViewHolder holder) {
        Context context = holder.itemView.getContext();
        boolean needBind;
        // The pager's default tag holds the section object it was last bound to; the comparison is
        // by identity, so an equal but newly created section object still rebuilds the banner.
        Object tag = bannerViewPager.getTag();
        if (tag instanceof HomeDataComicInfo) {
            HomeDataComicInfo bannerTag = (HomeDataComicInfo) tag;
            needBind = sectionInfo != bannerTag;
        } else {
            needBind = true;
        }
        //adapter不一样，数据重新刷新
        if (needBind) {
            // A fresh banner adapter is built for the section, with indicator images decoded from
            // drawables.
            bannerViewPager.setAdapter(new HomePageItemDD013BannerAdapter(context, sectionInfo))
                    .setIndicatorVisibility(View.VISIBLE)
                    .setIndicatorSelectedImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.banner_indicator_dd013_focus))
                    .setIndicatorNormalImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.banner_indicator_dd013_nornal))
                    .setIndicatorMode(DisplayUtils.dp2px(3.0F));

            // The page callback is registered once per pager and routed to the item that bound it
            // last, so recycling the view to another section adds no second callback.
            if (bannerViewPager.getTag(R.id.right_banner) == null) {
                bannerViewPager.addPageChangeCallback(createCoverCallback(bannerViewPager));
            }
            // Written after the null check, so the first bind of a pager both registers the
            // callback and becomes its owner.
            bannerViewPager.setTag(R.id.right_banner, this);
            refreshBannerData(sectionInfo.getComicInfoList());
        }
        // Stored on every bind, including binds that rebuilt nothing, so the next bind of the same
        // section object skips the rebuild.
        bannerViewPager.setTag(sectionInfo);
    }

    /**
     * Keeps the owning item's currentPosition in step with the shown page and redraws its stacked
     * covers for it.
     */
    private static ViewPager2.OnPageChangeCallback createCoverCallback(final View pager) {
        // Being static, the callback keeps only the pager and not the item that created it; it
        // resolves the owner from the keyed tag on each page change, so it follows the view when
        // the view is rebound to another section.
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Object owner = pager.getTag(R.id.right_banner);
                if (owner instanceof HomeSectionBannerDd013Adapter) {
                    ((HomeSectionBannerDd013Adapter) owner).currentPosition = position;

                    // 更新封面图
                    ((HomeSectionBannerDd013Adapter) owner).loadCovers(position);
                }
            }
        };
    }

    /** 装载封面 */
    private void loadCovers(int index) {
        // The front cover shows the item at index and the back covers show the items after it,
        // wrapping past the end of the list.
        List<HomePageItemBean> comicList = sectionInfo.getComicInfoList();
        HomePageItemBean data = comicList.get(index);
        int comicSize = comicList.size();

        switch (comicSize) {
            // Two items: the middle layer is made INVISIBLE, so it keeps its space, and the back
            // layer shows the other item; for example, index 1 gives wrapIndex(2, 2) = 0.
            case 2 -> {
                rlCover.setVisibility(View.VISIBLE);
                onlyCoverView.setVisibility(View.GONE);
                cover1View.setVisibility(View.INVISIBLE);
                ComicCoverUtils.ofComic(cover0View, data.getComic_id(), data.getComicCoverABInfoBean()).resize().rounded().aspectRatio(styleHelper.getAspectRatio()).show();

                int cover2Index = wrapIndex(index + 1, comicList.size());
                ComicCoverUtils.ofComic(cover2View, comicList.get(cover2Index).getComic_id(), data.getComicCoverABInfoBean())
                        .resize().rounded().aspectRatio(styleHelper.getAspectRatio()).show();
            }
            // One item: the stacked container is hidden and a single cover is shown in its place.
            case 1 -> {
                rlCover.setVisibility(View.INVISIBLE);
                onlyCoverView.setVisibility(View.VISIBLE);
                ComicCoverUtils.ofComic(onlyCoverView, data.getComic_id(), data.getComicCoverABInfoBean()).resize().rounded().aspectRatio(styleHelper.getAspectRatio()).show();
            }
            // Three or more items show the current, next and following item; for example, with 5
            // items on page 4 the back covers show wrapIndex(5, 5) = 0 and wrapIndex(6, 5) = 1.
            default -> {
                rlCover.setVisibility(View.VISIBLE);
                onlyCoverView.setVisibility(View.GONE);
                cover1View.setVisibility(View.VISIBLE);

                ComicCoverUtils.ofComic(cover0View, data.getComic_id(), data.getComicCoverABInfoBean()).resize().rounded().aspectRatio(styleHelper.getAspectRatio()).show();

                int cover1Index = wrapIndex(index + 1, comicList.size());
                ComicCoverUtils.ofComic(cover1View, comicList.get(cover1Index).getComic_id(), data.getComicCoverABInfoBean())
                        .resize().rounded().aspectRatio(styleHelper.getAspectRatio()).show();

                int cover2Index = wrapIndex(index + 2, comicList.size());
                ComicCoverUtils.ofComic(cover2View, comicList.get(cover2Index).getComic_id(), data.getComicCoverABInfoBean())
                        .resize().rounded().aspectRatio(styleHelper.getAspectRatio()).show();
            }
        }
    }

    /**
     * Replaces the banner data only when it differs from what the pager already holds, so
     * rebinding with the same items keeps the current page.
     */
    private void refreshBannerData(List<HomePageItemBean> newData) {
        if (newData == null || bannerViewPager == null) {
            return;
        }
        List<HomePageItemBean> velieuBannerData = bannerViewPager.getData();
        boolean needRefresh = true;
        // Elements are compared with equals only when the pager's list is non-empty and the sizes
        // match; a size change or an empty pager always refreshes.
        if (velieuBannerData != null && !velieuBannerData.isEmpty()
                && velieuBannerData.size() == newData.size()) {
            boolean hasChanged = false;
            for (int i = 0, length = newData.size(); i < length; i++) {
                if (!newData.get(i).equals(velieuBannerData.get(i))) {
                    hasChanged = true;
                    break;
                }
            }
            needRefresh = hasChanged;
        }
        if (needRefresh) {
            // On replacement the position returns to the first page, and the covers are redrawn
            // for item 0 before the pager receives the new list.
            currentPosition = 0;
            loadCovers(0);
            bannerViewPager.setData(newData);
        }
    }
    
    @Override
    public List<HomePageItemBean> getComicList() {
        List<HomePageItemBean> list = sectionInfo.getComicInfoList();
        // Passes currentPosition as both bounds, narrowing the section's list to the item on the
        // page now shown instead of the whole section.
        return ListUtils.subListInclusive(list, currentPosition, currentPosition);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        if (bannerViewPager != null) {
            // Banner auto-play follows the hasMore flag; before the first bind the pager is null
            // and only the base class receives the flag.
            bannerViewPager.setUserVisibleAutoPlay(hasMore);
        }
    }

    public HomePageItemBean getCurrentItem() {
        // Reads the section list at the position last set by the page callback or by a data
        // refresh.
        return sectionInfo.getComicInfoList().get(currentPosition);
    }

    /**
     * Subtracts the size only once, so it maps indices up to 2 * listSize - 1 back into range;
     * callers add at most 2, which stays within that bound for every list size that reaches those
     * branches.
     */
    private int wrapIndex(int index, int listSize) {
        return index > listSize - 1
                ? index - listSize
                : index;
    }

    @Override
    public int getSpanSize2() {
        // The banner section fills a single span.
        return 1;
    }

    @Override
    public HomeDataComicInfo getItemData() {
        return sectionInfo;
    }

    @Override
    public int getLeft() {
        // getLeft and getRight both return the config's left margin, giving equal side insets.
        return getStyleHelper().getMarginLeft();
    }

    @Override
    public String getKey() {
        return sectionInfo != null ? sectionInfo.getSection_id() : null;
    }

    @Override
    public int getRight() {
        return getStyleHelper().getMarginLeft();
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_dd013;
    }

    @Override
    public int getTop() {
        // The top inset is the config's bottom padding value.
        return getStyleHelper().getPaddingBottom();
    }

    public PlaceholderConfig getStyleHelper() {
        return styleHelper;
    }
}
