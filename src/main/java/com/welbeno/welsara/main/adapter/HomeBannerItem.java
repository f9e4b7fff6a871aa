/*
 * Shows a paging banner of comic entries as one list item. Its height is either a fixed dp value
 * or the value of ScreenNotchHelper.getScreenHeight divided by the style's aspect ratio. bind
 * skips the item when the comic list is null or empty. bindBanner rebuilds the adapter, data and
 * indicators only when the view's tag is not already this same data object, then tags the view
 * with it. The item keeps the banner view from its last bind so that setHasMore can switch auto
 * play later.
 */
package com.welbeno.welsara.main.adapter;

import android.graphics.BitmapFactory;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.DrawableUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

/**
 * description : 作品自动播放banner
 */
public class HomeBannerItem extends HomeItemBase {

    private HomeDataComicInfo dataInfo;
    private PlaceholderConfig styleConfig;
    private float bannerHeight;
    private BannerViewPagerNew<HomePageItemBean> bannerView;

    public HomeBannerItem(HomeDataComicInfo mData, float mBannerHeight) {
        dataInfo = mData;
        bannerHeight = mBannerHeight;
        // The config is looked up with a column count of 1 and is read only for its aspect ratio,
        // when no positive fixed height was given.
        styleConfig = VideoPlayerCache.getInstance().getConfig(mData.getDisplay_type(), 1);
    }

    private void bindBanner(ViewHolder holder) {
        Context context = holder.itemView.getContext();
        bannerView = (BannerViewPagerNew) holder.findView(R.id.ultra_viewpager);
        // 判断是否需要重绘banner：已绑定同一数据对象时不重绘
        boolean needUpdate = true;
        // The tag holds the data object from the previous bind of this view, so a recycled view
        // that already shows this item is left as it is.
        Object bannerViewTag = bannerView.getTag();
        if(bannerViewTag instanceof HomeDataComicInfo){
            HomeDataComicInfo tagData = (HomeDataComicInfo) bannerViewTag;
            // This compares identity, not equality, so a different but equal data object still
            // causes a full rebuild.
            needUpdate = !(dataInfo == tagData);
        }
        if (needUpdate) {
            //banner
            ViewGroup.LayoutParams params = bannerView.getLayoutParams();
            // A height of 180 becomes dp2px(180); 0 or less falls back to the ratio, so 1080 with
            // a ratio of 2.0 gives 540 px.
            if (bannerHeight > 0) {
                params.height = DensityUtils.dp2px(bannerHeight);
            } else {
                params.height = (int) (ScreenNotchHelper.getInstance().getScreenHeight() / styleConfig.getAspectRatio());
            }
            bannerView.setLayoutParams(params);

            // A new inner adapter is created on every rebuild, bound to the current data object.
            HomePageBannerInnerAdapterNew2 adapter = new HomePageBannerInnerAdapterNew2(context, dataInfo);

            bannerView.setAdapter(adapter).setData(dataInfo.getComicInfoList())
                    .setIndicatorVisibility(View.VISIBLE)
                    .setIndicatorSelectedImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.banner_indicator_focus))
                    .setIndicatorNormalImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.banner_indicator_nornal))
                    .setIndicatorSpace(DensityUtils.dp2px(5))
                    .setIndicatorGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                    .setIndicatorMargins(0, 0, 0, DensityUtils.dp2px(10));
        }
        // The tag is set even when nothing was rebuilt, so later binds of the same object keep
        // skipping the rebuild.
        bannerView.setTag(dataInfo);
    }

    @Override
    public void bind(ViewHolder holder, int pos) {
        // Returning here leaves bannerView unassigned if this item has never been bound with a
        // non-empty list.
        if (dataInfo == null || dataInfo.getComicInfoList() == null || dataInfo.getComicInfoList().size() <= 0) {
            return;
        }
        bindBanner(holder);
    }

    @Override
    public String getKey() {
        return dataInfo != null ? dataInfo.getSection_id() : null;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_banner_new;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public HomeDataComicInfo getItemData() {
        return dataInfo;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // bannerView stays null until the first bind with a non-empty list, so an earlier call
        // only updates the superclass state.
        if (bannerView != null) {
            bannerView.setUserVisibleAutoPlay(hasMore);
        }
    }

}
