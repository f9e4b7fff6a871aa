/*
 * Binds a home-page section as a paged banner whose pages use RoteScaleUpTransformer, with a
 * blurred cover image behind it that follows the selected page. bind checks the section list, then
 * bindBanner looks up the views. Only when the banner view was last tagged with a different
 * section object does it set up paging, the adapter, the page callback and the heights, and then
 * hand the list to updateBannerData. The banner view's default tag holds the bound section, and
 * its R.id.ultra_viewpager tag holds the item whose cover the shared page callback updates.
 * setHasMore can arrive before any bind, so it records a pending auto-play request that
 * updateBannerData replays.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.icartoon.view.bannerviewpager.RoteScaleUpTransformer;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.AlphaPostprocessor;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

import com.cytatro.utils.DensityUtils;

/**
 * 首页banner-上下旋转的binner适配
 */
public class HomeRoteUpBannerItem extends HomeItemBase {
    /**
     * Section being shown; its comic list supplies both the banner pages and the cover for each
     * page.
     */
    private HomeDataComicInfo info;
    /**
     * Stays null until the first successful bind, which setHasMore and updateBannerData both check
     * for.
     */
    private BannerViewPagerNew<HomePageItemBean> bannerView;
    /**
     * Fixed in the constructor as screenWidth * 192 / 222; for example, 1080 gives 934 after
     * truncation.
     */
    private int coverHeight;
    /**
     * Set from getScreenHeight() and used as the cover request width and the cover view's width.
     */
    private int screenWidth;
    /**
     * Built once for the constructor's size and attached to every cover request in loadCover.
     */
    private BasePostprocessor blurProcessor;
    private SimpleDraweeView coverView;
    /**
     * Banner height in dp; zero or less means the root height is taken from the placeholder aspect
     * ratio instead.
     */
    private float bannerHeight;
    private ImageView topImage;
    private ImageView bottomImage;
    /**
     * userVisible holds the last value passed to setHasMore; pendingAutoPlay is true when that
     * call came while bannerView was still null.
     */
    private boolean userVisible = true, pendingAutoPlay;

    /**
     * Chosen by display type; its aspect ratio sizes both the cover requests and the fallback root
     * height.
     */
    private PlaceholderConfig displayHelper;

    public HomeRoteUpBannerItem(HomeDataComicInfo info, float bannerHeight) {
        this.info = info;
        this.bannerHeight = bannerHeight;
        screenWidth = ScreenNotchHelper.getInstance().getScreenHeight();
        coverHeight = (int) (screenWidth * 192.f / 222);
        blurProcessor = new AlphaPostprocessor(screenWidth, coverHeight);
        displayHelper = VideoPlayerCache.getInstance().getConfig(info.getDisplay_type(), 1);
    }

    /**
     * True only for an index inside a non-empty comic list; with 3 items, 0 to 2 pass and 3 or -1
     * fail.
     */
    private boolean isValidIndex(int position) {
        return info != null && info.getComicInfoList() != null && !info.getComicInfoList().isEmpty()
                && position >= 0 && position < info.getComicInfoList().size();
    }

    /**
     * 加载某个位置的cover
     */
    private void loadCover(int position) {
        // Positions outside the list return early and leave the current cover as it is.
        if (!isValidIndex(position)) {
            return;
        }
        HomePageItemBean itemBean = info.getComicInfoList().get(position);
        // Requests the cover of that page's comic at screenWidth by coverHeight, run through the
        // blur postprocessor, into the shared background view.
        ComicCoverHelper.createRequestWithInfo(coverView,
                        screenWidth, coverHeight, itemBean.getComic_id(), itemBean.getComicCoverABInfoBean())
                .setPostprocessor(blurProcessor)
                .setAspectRatio(displayHelper.getAspectRatio())
                .applyDefaults()
                .build().load();

    }

    /**
     * 设置高度
     */
    private void setCoverHeight(int height) {
        // Only touches the layout when the height differs, which avoids a relayout on each rebind;
        // the width is reset to screenWidth at the same time.
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            layoutParams.width = screenWidth;
            coverView.setLayoutParams(layoutParams);
        }
    }

    private void bindBanner(ViewHolder holder) {
        // Views are looked up again on every bind because the holder may have been recycled from
        // another item.
        final Context context = holder.itemView.getContext();
        RelativeLayout root = holder.findView(R.id.item_root);
        coverView = holder.findView(R.id.item_background);
        topImage = holder.findView(R.id.iv_top);
        bottomImage = holder.findView(R.id.iv_bottom_white);
        bannerView = holder.findView(R.id.ultra_viewpager);
        Object tag = bannerView.getTag();
        // Compares by identity, so a new section object with the same content still counts as an
        // update and rebuilds the banner.
        boolean update = !(tag instanceof HomeDataComicInfo) || info != tag;
        if (update) {
            bannerView.getBannerViewPager().setOffScreenPageLimit(8)
                    .setRevealWidth(DensityUtils.dp2px(52F)).setPageMargin(DensityUtils.dp2px(34));
            bannerView.getBannerViewPager().setOffScreenPageLimit(4);
            bannerView.setAdapter(new HomePageRoateUpBannerAdapter2(context, info));
            // Resets the cover and hides both overlay images each time a new section is bound into
            // the view.
            coverView.setVisibility(View.VISIBLE);
            bottomImage.setVisibility(View.GONE);
            topImage.setVisibility(View.GONE);
            // Registered once per banner view and routed to the item that bound it last, so the
            // background cover follows the selected page unless the second style is active.
            if (bannerView.getTag(R.id.ultra_viewpager) == null) {
                bannerView.addOnPageChangeCallback(createCoverCallback(bannerView));
            }
            bannerView.setTag(R.id.ultra_viewpager, this);
            // Root height is bannerHeight in dp when positive, otherwise the getScreenHeight()
            // value divided by the aspect ratio; 1080 with a ratio of 2 gives 540.
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.height = bannerHeight > 0 ? DensityUtils.dp2px(bannerHeight) : (int) (ScreenNotchHelper.getInstance().getScreenHeight() / displayHelper.getAspectRatio());
            root.setLayoutParams(layoutParams);
            setCoverHeight(DensityUtils.dp2px(bannerHeight));
            updateBannerData(info.getComicInfoList());
        }
        // Recorded after setup so the next bind of the same section object skips the rebuild.
        bannerView.setTag(info);
    }

    /**
     * Static and reading the owner from the view's tag rather than capturing an item, so a
     * recycled banner keeps one callback that serves whichever item bound it last.
     */
    private static ViewPager2.OnPageChangeCallback createCoverCallback(final View pager) {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Object owner = pager.getTag(R.id.ultra_viewpager);
                // The cover is left alone while the second style is active, matching the check
                // before loadCover(0) in updateBannerData.
                if (owner instanceof HomeRoteUpBannerItem && !DataSourceManager.getInstance().isStyleSecond()) {
                    ((HomeRoteUpBannerItem) owner).loadCover(position);
                }
            }
        };
    }

    /**
     * Does nothing until the banner view exists, or when the new list is null.
     */
    private void updateBannerData(List<HomePageItemBean> dataListNew) {
        if (dataListNew == null || bannerView == null) {
            return;
        }
        List<HomePageItemBean> dataList = bannerView.getData();
        // The list counts as unchanged only when the current data is non-empty, has the same size
        // and matches element by element in order; old [a,b] against new [a,c] breaks at index 1
        // and stays changed.
        boolean isChanged = true;
        if (dataList != null && !dataList.isEmpty() && dataList.size() == dataListNew.size()) {
            for (int i = 0; i < dataListNew.size(); i++) {
                if (!dataListNew.get(i).equals(dataList.get(i))) {
                    break;
                } else {
                    if (i == dataListNew.size() - 1) {
                        isChanged = false;
                    }
                }
            }
        }
        if (isChanged) {
            if (!DataSourceManager.getInstance().isStyleSecond()) {
                // Shows the first page's cover at once, since the page callback fires only when a
                // page is selected.
                loadCover(0);
            }
            bannerView.setData(dataListNew);
            // Replays a visible setHasMore call that came before the banner view existed; the
            // replay also clears pendingAutoPlay.
            if (pendingAutoPlay && userVisible) {
                setHasMore(true);
            }
        }
        // Interval and page transformer are applied on every call, whether or not the data
        // changed.
        bannerView.setInterval(5);
        bannerView.getBannerViewPager().setPageTransformer(new RoteScaleUpTransformer());
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public String getKey() {
        return info == null ? null : info.getSection_id();
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_banner_roate_up;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // A missing or empty list skips binding, so bannerView can stay null and later setHasMore
        // calls stay pending.
        if (info == null
                || info.getComicInfoList() == null
                || info.getComicInfoList().isEmpty()) {
            return;
        }
        bindBanner(holder);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        userVisible = hasMore;
        if (bannerView != null) {
            pendingAutoPlay = false;
            bannerView.setUserVisibleAutoPlay(hasMore);
        } else {
            pendingAutoPlay = true;
        }
    }

    @Override
    public HomeDataComicInfo getItemData() {
        return info;
    }

}
