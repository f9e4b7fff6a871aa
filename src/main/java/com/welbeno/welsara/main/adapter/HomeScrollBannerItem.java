/*
 * Binds a home-page section as a padded, swipeable banner with a page indicator. The constructor
 * fixes the padding and the item height from the placeholder aspect ratio. bind skips empty
 * sections, and bindBanner reapplies padding and height on every bind but rebuilds the adapter,
 * data and indicator only when the view was last tagged with a different section object.
 * setHasMore forwards visibility to the banner's auto play once a view is bound.
 */
package com.welbeno.welsara.main.adapter;

import android.graphics.BitmapFactory;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.DrawableUtils;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

/**
 * 首页banner滑动的item适配
 */
public class HomeScrollBannerItem extends HomeItemBase {
    private HomeDataComicInfo info;
    private BannerViewPagerNew<HomePageItemBean> bannerView;
    private int indicatorMargin;
    private int horizontalPadding;
    /**
     * Banner height in pixels: the getScreenHeight() value minus both paddings, divided by the
     * aspect ratio, plus the indicator margin; 1080 with 42px padding and ratio 2 gives 996 / 2 =
     * 498, plus an 18px margin is 516.
     */
    private int itemHeight;

    private PlaceholderConfig displayHelper;

    public HomeScrollBannerItem(HomeDataComicInfo info) {
        this.info = info;
        displayHelper = VideoPlayerCache.getInstance().getConfig(info.getDisplay_type(), 1);
        indicatorMargin = DensityUtils.dp2px(6);
        horizontalPadding = DensityUtils.dp2px(14);
        itemHeight = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - horizontalPadding * 2) / displayHelper.getAspectRatio()) + indicatorMargin;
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
        return R.layout.item_banner_viewpager;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (info == null
                || info.getComicInfoList() == null
                || info.getComicInfoList().isEmpty()) {
            return;
        }
        bindBanner(holder);
    }

    /**
     * Creates match-parent layout params when none exist, and otherwise writes the height only if
     * it differs.
     */
    private void updateHeight() {
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        if (layoutParams == null) {
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        } else if (layoutParams.height != itemHeight) {
            layoutParams.height = itemHeight;
            bannerView.setLayoutParams(layoutParams);
        }
    }

    private void bindBanner(ViewHolder holder) {
        Activity activity = holder.getActivity();
        bannerView = (BannerViewPagerNew) holder.findView(R.id.viewpager);
        // Padding and height are reapplied before the tag check because a recycled view may carry
        // another item's settings.
        if (bannerView.getPaddingLeft() != horizontalPadding || bannerView.getPaddingRight() != horizontalPadding) {
            bannerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
        updateHeight();
        Object tag = bannerView.getTag();
        // Identity check against the section object last bound to this view; a different object
        // triggers a full rebuild.
        boolean update = !(tag instanceof HomeDataComicInfo) || info != tag;
        if (update) {
            bannerView.setAdapter(new HomePageScollBannerAdapter2(activity, info))
                    .setData(info.getComicInfoList());
            // One page needs no indicator, so the indicator is set up only for two or more items.
            if (info.getComicInfoList().size() > 1) {
                setupIndicator(activity, bannerView, R.drawable.banner_indicator_focus,
                        R.drawable.banner_indicator_nornal, 5);
            }

        }
        bannerView.setTag(info);
    }

    /**
     * Decodes both indicator bitmaps from resources on each call and places the indicator at the
     * bottom centre, with spaceWidth dp between dots.
     */
    private void setupIndicator(Context context, BannerViewPagerNew bannerView, int selectedRes, int nornalRes, int spaceWidth) {
        bannerView
                .setIndicatorVisibility(View.VISIBLE)
                .setIndicatorSelectedImage(BitmapFactory.decodeResource(context.getResources(), selectedRes))
                .setIndicatorNormalImage(BitmapFactory.decodeResource(context.getResources(), nornalRes))
                .setIndicatorSpace(DensityUtils.dp2px(spaceWidth))
                .setIndicatorGravity(Gravity.CENTER | Gravity.BOTTOM)
                .setIndicatorMargins(0, 0, 0, ToastHelper.getInstance().dp2px(10));
    }

    @Override
    public void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        if (bannerView != null) {
            bannerView.setUserVisibleAutoPlay(hasMore);
        }
    }

    @Override
    public HomeDataComicInfo getItemData() {
        return info;
    }

}
