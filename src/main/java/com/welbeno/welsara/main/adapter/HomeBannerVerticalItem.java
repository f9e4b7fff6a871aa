/*
 * Shows a home-page section as a ViewPager2 carousel whose background image is redrawn, blurred,
 * from the cover of the selected page. The constructor fixes the banner height and the
 * postprocessor. bind sizes the root and background views, then configures the pager only when the
 * pager's tag holds a different section object. Each pager view gets one page-change callback for
 * its life, and a second tag on the pager names the item that bound it last, so a recycled view
 * sends events to the current item. setHasMore switches autoplay and re-measures the views, and
 * getColumnCount and getComicList report the current page.
 */
package com.welbeno.welsara.main.adapter;

import android.graphics.BitmapFactory;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.viewpager2.widget.ViewPager2;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.DrawableUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.icartoon.view.bannerviewpager.ScaleTranslationYTransformer;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.utils.PaletteBlurPostprocessor;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

import com.cytatro.utils.DensityUtils;

/**
 * 首页竖向轮播 item，背景随当前页漫画封面切换
 */
public class HomeBannerVerticalItem extends HomeItemBase {

    /**
     * Width factor used by updateBackgroundSize: background width is screen height times 0.67. The
     * constructor parameter of the same name goes only to calcBannerHeight and does not change
     * this field.
     */
    private float aspectRatio = 0.67f;

    private HomeDataComicInfo comicInfo;

    private BannerViewPagerNew<HomePageItemBean> bannerViewPager;
    private int backgroundWidth;
    private int backgroundHeight;
    private SimpleDraweeView backgroundImage;
    private RelativeLayout rootLayout;
    /**
     * Palette blur postprocessor applied to every cover that loadCover draws into backgroundImage.
     */
    private BasePostprocessor postprocessor;
    private com.welbeno.welsara.main.helper.PlaceholderConfig layoutHelper;
    /**
     * Last value passed to setHasMore; updateBannerData passes it back after replacing data, so
     * the autoplay state survives a data swap.
     */
    private boolean userVisible = true;
    private int bannerHeight;
    private ImageView bottomWhiteImage;

    public HomeBannerVerticalItem(HomeDataComicInfo comicInfo, float aspectRatio) {
        this.comicInfo = comicInfo;
        // layoutHelper must be assigned before calcBannerHeight, which reads its aspect ratio when
        // the argument is not positive.
        layoutHelper = com.welbeno.welsara.main.helper.VideoPlayerCache.getInstance().getConfig(comicInfo.getDisplay_type(), 1);
        calcBannerHeight(aspectRatio);
        postprocessor = new PaletteBlurPostprocessor();
    }

    // 检查position是否有效
    private boolean isValidPosition(int position) {
        // False for a null or empty list and for out-of-range positions; for example, position 5
        // in a list of 5 entries is rejected.
        return comicInfo != null && comicInfo.getComicInfoList() != null && !comicInfo.getComicInfoList().isEmpty() && position >= 0 && position < comicInfo.getComicInfoList().size();
    }


    /**
     * Draws the cover of the entry at this position at the size stored by updateBackgroundSize,
     * which bindBanner runs first through updateRootHeight. An invalid position leaves the current
     * background in place.
     */
    private void loadCover(int position) {
        if (!isValidPosition(position)) return;
        HomePageItemBean bean = comicInfo.getComicInfoList().get(position);
        ComicCoverHelper.createRequestWithInfo(backgroundImage, backgroundWidth, backgroundHeight,
                        bean.getComic_id(), bean.getComicCoverABInfoBean())
                .setPostprocessor(postprocessor)
                .setAspectRatio(layoutHelper.getAspectRatio())
                .defaultOptions()
                .build()
                .display();
    }


    /**
     * A positive argument is converted from dp, so 300 becomes dp2px(300). Otherwise the height is
     * screen height divided by the config ratio; for example, 2000 / 2.0 gives 1000 px.
     */
    private void calcBannerHeight(float aspectRatio) {
        if (aspectRatio > 0) {
            bannerHeight = DensityUtils.dp2px(aspectRatio);
        } else {
            bannerHeight = (int) (ScreenNotchHelper.getInstance().getScreenHeight() / layoutHelper.getAspectRatio());
        }
    }


    /**
     * Nothing happens until bindBanner has found backgroundImage. Only the height goes into the
     * layout params; the width is kept for the image request.
     */
    private void updateBackgroundSize(float aspectRatio, ViewGroup.LayoutParams layoutParams) {
        if (backgroundImage == null) return;
        if (layoutParams == null) {
            return;
        }
        ViewGroup.LayoutParams backgroundLayoutParams = backgroundImage.getLayoutParams();
        // 背景高度为根布局高度减去底部留白
        int padding = (int) ((int) (ScreenNotchHelper.getInstance().getScreenHeight() * 250 / 375 / layoutHelper.getAspectRatio()) * 0.25d / 3.0);
        // The background height follows the root height passed in, so it must be set after the
        // root height.
        backgroundHeight = layoutParams.height - padding;
        backgroundWidth = (int) (ScreenNotchHelper.getInstance().getScreenHeight() * aspectRatio);
        backgroundLayoutParams.height = backgroundHeight;
        backgroundImage.setLayoutParams(backgroundLayoutParams);
    }

    private void bindBanner(ViewHolder holder) {
        Context context = holder.itemView.getContext();
        rootLayout = holder.findView(R.id.item_root);
        backgroundImage = holder.findView(R.id.item_background);
        bottomWhiteImage = holder.findView(R.id.iv_bottom_white);
        bannerViewPager = holder.findView(R.id.ultra_viewpager);

        updateRootHeight();

        // The check compares references. A new section object with equal content still triggers a
        // full rebind.
        boolean bind = true;
        // 查看当前数据是否跟上次的一样，是就不重绑
        Object tag = bannerViewPager.getTag();
        if (tag instanceof HomeDataComicInfo) {
            if (comicInfo == (HomeDataComicInfo) tag) {
                bind = false;
            }
        }
        if (bind) {
            // Tablets reveal more of the neighbouring pages (205 dp) than phones (51 dp). Both
            // keep 8 pages offscreen.
            if (PadUtils.isPad()) {
                bannerViewPager.getBannerViewPager().setOffscreenPageLimit(8).setRevealWidth(DensityUtils.dp2px(205)).setPageMargin(DensityUtils.dp2px(18F));
            } else {
                bannerViewPager.getBannerViewPager().setOffscreenPageLimit(8).setRevealWidth(DensityUtils.dp2px(51)).setPageMargin(DensityUtils.dp2px(9F));
            }
            bannerViewPager.setAdapter(new HomePageVBannerAdapterNew2(context, comicInfo));
            bannerViewPager.getBannerViewPager().setPageTransformer(new ScaleTranslationYTransformer());
            bottomWhiteImage.setVisibility(View.VISIBLE);
            setupIndicator(context, bannerViewPager, R.drawable.banner_indicator_focus, R.drawable.banner_indicator_nornal, 5);
            // Registered once per pager and routed to the item that bound it last. Each page
            // change updates that item's backdrop and reports its exposure and click position.
            if (bannerViewPager.getTag(R.id.ultra_viewpager) == null) {
                bannerViewPager.addOnPageChangeCallback(createPageCallback(bannerViewPager));
            }
            // This is set after the null check, so the check finds null only on the first bind of
            // this pager view.
            bannerViewPager.setTag(R.id.ultra_viewpager, this);
            // updateBannerData compares contents and may still skip setData.
            updateBannerData(comicInfo.getComicInfoList());
        }
        // The tag is recorded even when nothing was rebound, so the next bind with the same object
        // is skipped.
        bannerViewPager.setTag(comicInfo);
    }

    /**
     * A static method keeps the callback from holding any one item. The owner is looked up on
     * every page change.
     */
    private static ViewPager2.OnPageChangeCallback createPageCallback(final View pager) {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Object owner = pager.getTag(R.id.ultra_viewpager);
                if (owner instanceof HomeBannerVerticalItem) {
                    HomeBannerVerticalItem item = (HomeBannerVerticalItem) owner;
                    item.loadCover(position);
                    ComicReportManager.getInstance().reportComicViewExposure(item.bannerViewPager, position, item.comicInfo);
                    ComicReportManager.getInstance().reportPositionClick(position, item.comicInfo);
                }
            }
        };
    }

    /**
     * needUpdate stays true unless the old list is non-empty, the same size and equal element by
     * element. For example, old [A,B] and new [A,C] become false at i=0, then true at i=1 and
     * break, so the data is replaced. Two empty lists also count as an update.
     */
    private void updateBannerData(List<HomePageItemBean> newBannerData) {
        if (newBannerData == null || bannerViewPager == null) {
            return;
        }
        List<HomePageItemBean> oldDatas = bannerViewPager.getData();
        boolean needUpdate = true;
        if (oldDatas != null && !oldDatas.isEmpty()) {
            if (oldDatas.size() == newBannerData.size()) {
                for (int i = 0; i < newBannerData.size(); i++) {
                    if (!newBannerData.get(i).equals(oldDatas.get(i))) {
                        needUpdate = true;
                        break;
                    } else {
                        needUpdate = false;
                    }
                }
            }
        }
        if (needUpdate) {
            // The first entry's cover is shown before setData. Later page selections load their
            // own covers through the callback.
            loadCover(0);
            bannerViewPager.setData(newBannerData);
            setHasMore(userVisible);
        }
    }

    /**
     * indicatorGap is in dp. The indicators sit centred at the bottom, 20 dp above the edge.
     */
    private void setupIndicator(Context context, BannerViewPagerNew bannerViewPager, @DrawableRes int focusRes, @DrawableRes int normalRes, int indicatorGap) {
        bannerViewPager
                .setIndicatorVisibility(0)
                .setIndicatorSelectedImage(BitmapFactory.decodeResource(context.getResources(), focusRes))
                .setIndicatorNormalImage(BitmapFactory.decodeResource(context.getResources(), normalRes))
                .setIndicatorSpace(DensityUtils.dp2px(indicatorGap))
                .setIndicatorGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .setIndicatorMargins(0, 0, 0, DensityUtils.dp2px(20));

    }

    private void updateRootHeight() {
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        // The layout params are reassigned only on a real change, so no layout is requested
        // needlessly. The background is resized on every call.
        if (layoutParams.height != bannerHeight) {
            layoutParams.height = bannerHeight;
            rootLayout.setLayoutParams(layoutParams);
        }

        updateBackgroundSize(aspectRatio, layoutParams);
    }


    @Override
    public void bind(ViewHolder holder, int position) {
        if (null != comicInfo && null != comicInfo.getComicInfoList() && !comicInfo.getComicInfoList().isEmpty()) {
            bindBanner(holder);
        }
    }

    /**
     * Returns the pager's current page index, not a column count. getComicList uses it to pick the
     * visible entry.
     */
    @Override
    public int getColumnCount() {
        if (bannerViewPager != null && bannerViewPager.getBannerViewPager() != null) {
            return bannerViewPager.getBannerViewPager().getCurrentItem();
        }
        return super.getColumnCount();
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public List<HomePageItemBean> getComicList() {
        if (comicInfo != null) {
            // Wraps the entry at the current page index in a list.
            return CollectionUtils.listOf(CollectionUtils.safeGet(comicInfo
                    .getComicInfoList(), getColumnCount()));
        }
        return super.getComicList();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        userVisible = hasMore;
        if (bannerViewPager != null) {
            bannerViewPager.setUserVisibleAutoPlay(hasMore);
            // Re-measuring runs only when becoming visible and after bindBanner has found the
            // views.
            if (hasMore && rootLayout != null && backgroundImage != null) {
                updateRootHeight();
            }
        }
    }

    @Override
    public HomeDataComicInfo getItemData() {
        return comicInfo;
    }

    @Override
    public String getKey() {
        // The key is the section id, or null without data.
        return comicInfo != null ? comicInfo.getSection_id() : null;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_banner_vertical_channel_new;
    }


}
