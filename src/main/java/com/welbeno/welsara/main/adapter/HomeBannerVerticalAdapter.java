/*
 * Binds a home-page banner section: a paging banner of comics with an indicator, whose height
 * comes from a fixed dp value or from a style config. bind hands off to bindBanner, which takes
 * the pager from the holder, rebuilds its adapter and indicator only when a different section
 * object is bound, and passes the comic list to updateBannerData. setHasMore doubles as the switch
 * for user-visible autoplay. When it is called before any pager exists, it records a pending
 * request in pendingAutoPlay, and updateBannerData replays that request once the pager has data.
 */
package com.welbeno.welsara.main.adapter;

import android.graphics.BitmapFactory;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.DrawableUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

import com.cytatro.utils.DensityUtils;

public class HomeBannerVerticalAdapter extends HomeItemBase {

    private HomeDataComicInfo mHomeDataComicInfo;
    private float bannerRatio;
    private BannerViewPagerNew<HomePageItemBean> pager;
    private boolean userVisible = true;
    private PlaceholderConfig styleConfig;

    /**
     * itemData must not be null, since its display type is read here to pick the style config for
     * one column.
     */
    public HomeBannerVerticalAdapter(HomeDataComicInfo itemData, float ratio) {
        mHomeDataComicInfo = itemData;
        bannerRatio = ratio;
        styleConfig = VideoPlayerCache.getInstance().getConfig(itemData.getDisplay_type(),1);

    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public HomeDataComicInfo getItemData() {
        return mHomeDataComicInfo;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_banner_vertical_new;
    }

    @Override
    public String getKey() {
        return mHomeDataComicInfo != null ? mHomeDataComicInfo.getSection_id() : null;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        this.userVisible = hasMore;
        // With a pager the flag is applied at once; without one it is only remembered, and
        // updateBannerData replays it later only if it was true.
        if (pager != null) {
            this.pendingAutoPlay = false;
            pager.setUserVisibleAutoPlay(hasMore);
        } else {
            this.pendingAutoPlay = true;
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if(mHomeDataComicInfo == null || mHomeDataComicInfo.getComicInfoList() == null || mHomeDataComicInfo.getComicInfoList().size() <= 0){
            return;
        }
        bindBanner(holder);
    }

    private boolean pendingAutoPlay;

    private void bindBanner(ViewHolder holder) {
        Context context = holder.itemView.getContext();
        // The pager is taken from the holder on each bind, so later setHasMore calls reach the
        // pager most recently bound.
        pager = (BannerViewPagerNew) holder.findView(R.id.ultra_viewpager);

        ImageView itemBackground = (ImageView) holder.findView(R.id.item_background);
        ImageView topLeft = (ImageView) holder.findView(R.id.bg_left_top);
        ImageView bottomLeft = (ImageView) holder.findView(R.id.bg_left_bottom);
        ImageView topRight = (ImageView) holder.findView(R.id.bg_right_top);
        ImageView bottomRight = (ImageView) holder.findView(R.id.bg_right_bottom);

        // Comparison is by reference: rebinding the same section object skips the rebuild, while
        // any other instance, even an equal one, rebuilds the banner.
        boolean needUpdate = !(pager.getTag() instanceof HomeDataComicInfo) ||
                mHomeDataComicInfo != ((HomeDataComicInfo) pager.getTag());
        if (needUpdate) {
            ViewGroup.LayoutParams params = pager.getLayoutParams();
            // A positive bannerRatio is read as a height in dp; otherwise the height is
            // getScreenHeight() over the config's aspect ratio, e.g. 1080 / 2.0 = 540 px.
            params.height = bannerRatio > 0 ? DensityUtils.dpToPx(bannerRatio)
                    : (int) (ScreenNotchHelper.getInstance().getScreenHeight() / styleConfig.getAspectRatio());
            pager.setLayoutParams(params);

            itemBackground.setVisibility(View.GONE);
            bottomLeft.setVisibility(View.GONE);
            topLeft.setVisibility(View.GONE);
            bottomRight.setVisibility(View.GONE);
            topRight.setVisibility(View.GONE);
            pager.setAdapter(new HomePageBannerAdapterNew2(context, mHomeDataComicInfo, params.height));
            setupIndicator(context, pager, R.drawable.banner_indicator_focus, R.drawable.banner_indicator_nornal, 5);
            updateBannerData(mHomeDataComicInfo.getComicInfoList());
        }
        // The tag is set on every bind so the next bind of the same section matches and skips the
        // rebuild.
        pager.setTag(mHomeDataComicInfo);
    }

    private void updateBannerData(List<HomePageItemBean> data) {
        if (data == null || pager == null) {
            return;
        }
        List<HomePageItemBean> pagerData = pager.getData();
        boolean needNotify = true;
        // needNotify stays true unless the pager already holds a list of the same size whose items
        // all match by equals; for [A, B] against [A, C], index 1 sets it back to true.
        if (pagerData != null && !pagerData.isEmpty() && pagerData.size() == data.size()) {
            for (int i = 0; i < data.size(); i++) {
                if (!data.get(i).equals(pagerData.get(i))) {
                    needNotify = true;
                    break;
                } else {
                    needNotify = false;
                }
            }
        }

        if (needNotify) {
            pager.setData(data);

            // 轮播图创建前已请求自动播放，此时补上
            if (pendingAutoPlay && userVisible){
                setHasMore(true);
            }
        }
    }

    private void setupIndicator(Context context, BannerViewPagerNew pager,
                                int selectedRes, int normalRes, int margin) {
        // Indicator bitmaps are decoded from resources and spaced margin dp apart, centred at the
        // bottom with a 10 dp bottom margin.
        pager.setIndicatorVisibility(View.VISIBLE)
                .setIndicatorSelectedImage(BitmapFactory.decodeResource(context.getResources(), selectedRes))
                .setIndicatorNormalImage(BitmapFactory.decodeResource(context.getResources(), normalRes))
                .setIndicatorSpace(DensityUtils.dpToPx(margin))
                .setIndicatorGravity(Gravity.BOTTOM | Gravity.CENTER)
                .setIndicatorMargins(0, 0, 0, DensityUtils.dpToPx(10));
    }

}
