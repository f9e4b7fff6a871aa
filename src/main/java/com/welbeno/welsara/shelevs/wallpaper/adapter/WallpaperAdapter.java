/*
 * Grid adapter for paid wallpaper beans with exposure reporting. The constructor fixes one cell
 * size from the column count, and each bind sizes the image view to it and loads the thumbnail at
 * that size. Visible items are reported under the statistics labels set through setStatParams,
 * with a fixed section label.
 */
package com.welbeno.welsara.shelevs.wallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

import com.cytatro.utils.DensityUtils;

public class WallpaperAdapter extends ExposureAdapter<WallpaperPayBean> {

    private String statPage;
    private String statSource;
    private int itemWidth;
    private int itemHeight;

    public WallpaperAdapter(Context context, int spanCount) {
        super(context);
        // 按列数计算每一项的宽度，高度按 106:159 的比例计算
        int height = ScreenNotchHelper.getInstance().getScreenHeight();
        // Example: a 2000 px screen height, 3 columns and 7 dp as 21 px give 2000 / 3 - 2 * 21 =
        // 624 px wide and 624 * 159 / 106 = 936 px tall.
        this.itemWidth = height / spanCount - (spanCount - 1) * DensityUtils.dpToPx(7.0F);
        this.itemHeight = itemWidth * 159 / 106;
    }

    private void applyItemSize(View itemView) {
        ViewGroup.LayoutParams rawLayoutParams = itemView.getLayoutParams();
        // Only width is compared, so a view whose width already matches keeps its height; views
        // without layout params are left alone.
        if (rawLayoutParams != null && rawLayoutParams.width != itemWidth) {
            rawLayoutParams.width = itemWidth;
            rawLayoutParams.height = itemHeight;
            itemView.setLayoutParams(rawLayoutParams);
        }
    }

    @Override
    public void onBindItem(ViewHolder holder, WallpaperPayBean bean, int position) {
        SimpleDraweeView imgWallpapper = holder.findView(R.id.image);
        applyItemSize(imgWallpapper);
        ImageLoader.getInstance().setImage(imgWallpapper, bean.getThumbImageUrl(), itemWidth, itemHeight);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_wallpaper_pay_item;
    }

    /**
     * Call before items are exposed; otherwise reportExposure passes null for both labels.
     */
    public void setStatParams(String statPage, String statSource) {
        this.statPage = statPage;
        this.statSource = statSource;
    }

    @Override
    public void reportExposure(List<WallpaperPayBean> exposureItemList) {
        WallpaperReportUtils.reportWallpaperListExposureBySection(statPage, statSource, "收藏", exposureItemList);
    }
}
