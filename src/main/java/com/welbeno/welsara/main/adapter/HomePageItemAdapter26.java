/*
 * Shows a section's wallpaper images as fixed-size cells with rounded corners. The constructor
 * takes the section data and layout config from the data source, computes one cell size for all
 * cells, and loads the wallpaper list. Each bind resizes the cover, loads the image and sets a
 * click that reports the tap and opens WallPaperActivity. Exposure batches go to
 * WallpaperReportUtils along with the section data.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.WallPaperActivity;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

import java.util.List;

public class HomePageItemAdapter26 extends ExposureAdapter<WallpaperBean> {
    private HomeDataComicInfo comicInfo;
    private PlaceholderConfig layoutHelper;
    private int itemHeight;
    private int itemWidth;

    public HomePageItemAdapter26(Context context, HomePageWallpaperSection dataSource) {
        super(context);
        comicInfo = dataSource.getItemData();
        layoutHelper = dataSource.getConfig();
        // Cell width is the screen height from ScreenNotchHelper minus 20dp, divided by 1.683 and
        // truncated. For example, 1080 px with 20dp = 60 px gives (1080 - 60) / 1.683 ≈ 606.
        itemWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - DensityUtils.dp2px(20.0f)) / 1.683);
        // Height follows from the config aspect ratio. For example, 606 / 0.75 = 808.
        itemHeight = (int) (itemWidth / layoutHelper.getAspectRatio());
        // Items are set only when the section data exists and its wallpaper list is non-empty.
        // Otherwise the adapter keeps whatever items it already holds.
        if (comicInfo != null && CollectionUtils.isListNotEmpty(comicInfo.getWallpaperBeanList())) {
            setItems(comicInfo.getWallpaperBeanList());
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.layout_banner_item_xnop;
    }

    /**
     * Writes layout params only when the size differs, so a recycled view already at this size
     * does not request another layout.
     */
    private void setCoverSize(SimpleDraweeView sdvImage, int width, int height) {
        final ViewGroup.LayoutParams lp = sdvImage.getLayoutParams();
        if (lp.width == width && lp.height == height) {
            return;
        }
        lp.width = width;
        lp.height = height;
        sdvImage.setLayoutParams(lp);
    }

    @Override
    public void bindItemView(ViewHolder holder, final WallpaperBean bean, int position) {
        // A null holder or bean binds nothing and leaves the recycled view as it was.
        if (holder == null || bean == null) return;
        SimpleDraweeView sdvImage = (SimpleDraweeView) holder.findView(R.id.sdv_image);
        setCoverSize(sdvImage, itemWidth, itemHeight);
        // Rounding is added only when the hierarchy has none yet, so a recycled view keeps its 3dp
        // corners without a new RoundingParams on each bind.
        if (sdvImage.getHierarchy() != null && sdvImage.getHierarchy().getRoundingParams() == null) {
            sdvImage.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils.dp2px(3f)));
        }
        // The bean URL is passed through formatWithSuffix, and the image is requested at the
        // cell's own width and height.
        String imageUrl = ImageLoader.formatWithSuffix(bean.imageUrl);
        ImageLoader.getInstance().setImage(sdvImage, imageUrl, itemWidth, itemHeight);
        sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reports first and then starts the wallpaper screen with the bean's
                // list id and the section id of the adapter-wide comicInfo.
                WallpaperReportUtils.reportWallpaperClick(comicInfo, bean);
                WallPaperActivity.startActivity(holder.getActivity(), bean.wallpaperListId, comicInfo.getSection_id());
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids follow positions rather than the beans.
        return i;
    }

    @Override
    public void reportExposure(List<WallpaperBean> datas) {
        // Each exposure batch is reported together with the section data, so the report can tie
        // the wallpapers to their section.
        WallpaperReportUtils.reportWallpaperListExposure(comicInfo, datas);
    }
}
