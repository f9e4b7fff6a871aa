/*
 * Grid cell for a multi-type list that shows one wallpaper. The constructor fixes the image at 161
 * dp wide, derives its height from the wallpaper's display scale, and converts the spacing
 * defaults from dp to pixels. bind sizes the image, shows or hides the title, rounds the corners
 * to match, loads the image at the computed size, and sets a click that reports the tap and opens
 * the wallpaper screen. The source values given at construction go unchanged into that click
 * report.
 */
package com.welbeno.welsara.shelevs.wallpaper.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.WallPaperActivity;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

import com.cytatro.utils.DensityUtils;

public class WallpaperStaggeredItem2 extends StatefulItem {

    private WallpaperBean wallpaper;

    private int itemWidth;

    private int itemHeight;

    private String sourceFrom;

    private String sourcePosition;

    /**
     * Holds a dp value until the constructor replaces it with pixels; the same holds for the next
     * two fields, so each conversion reads the default before overwriting it.
     */
    private int rowSpacing = 8;

    private int edgeSpacing = 14;

    private int columnSpacing = 7;

    public WallpaperStaggeredItem2(String from, String sourcePosition, WallpaperBean wallpaper) {
        this.sourceFrom = from;
        this.sourcePosition = sourcePosition;
        this.wallpaper = wallpaper;
        this.itemWidth = DensityUtils.dpToPx(161);
        // Height is the width divided by displayScale, truncated to int; for example an itemWidth
        // of 483 px with displayScale 0.75 gives 644 px.
        this.itemHeight = (int) (itemWidth * 1f / wallpaper.displayScale);
        this.edgeSpacing = DensityUtils.dpToPx(edgeSpacing);
        this.rowSpacing = DensityUtils.dpToPx(rowSpacing);
        this.columnSpacing = DensityUtils.dpToPx(columnSpacing);
    }

    @Override
    public int getItemType() {
        return R.layout.item_wallpaper_staggered_layout;
    }

    @Override
    public int getSpanSize2() {
        return 2;
    }

    @Override
    public int getLeft() {
        return edgeSpacing;
    }

    @Override
    public int getRight() {
        return rowSpacing;
    }

    @Override
    public int getBottom() {
        return columnSpacing;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        final SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.item_image);
        final TextView titleView = (TextView) holder.findView(R.id.item_title);
        applyItemSize(imageView);
        titleView.setText(wallpaper.wallpaperName);
        // An empty or null name hides the title, and the same test picks the corner style below.
        titleView.setVisibility(TextUtils.isEmpty(wallpaper.wallpaperName) ? View.GONE : View.VISIBLE);
        applyRoundedCorners(imageView, TextUtils.isEmpty(wallpaper.wallpaperName));
        ImageLoader.getInstance().setImageWithType(imageView, ImageLoader.formatWithSuffix(wallpaper.imageUrl), itemWidth, itemHeight, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report uses the source values from construction, and the launch uses the
                // bean's list and section ids.
                WallpaperReportUtils.reportFavoriteWallpaperClick(sourceFrom, sourcePosition, getWallpaper());
                WallPaperActivity.startActivity(holder.getActivity(), getWallpaper().wallpaperListId, getWallpaper().sectionId);
            }

        });
    }

    /**
     * When top is true all four corners get the dimen_6 radius; otherwise setCornersRadii rounds
     * only the top-left and top-right corners and leaves the bottom square above the title. A
     * fresh hierarchy is built on every bind and replaces any earlier one.
     */
    private void applyRoundedCorners(SimpleDraweeView imageView, boolean top) {
        RoundingParams roundingParams = new RoundingParams();
        int radius = imageView.getResources().getDimensionPixelSize(R.dimen.dimen_6);
        if (top) {
            roundingParams.setCornersRadius(radius);
        } else {
            roundingParams.setCornersRadii(radius, radius, 0, 0);
        }
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(imageView.getResources()).build();
        hierarchy.setRoundingParams(roundingParams);
        imageView.setHierarchy(hierarchy);
    }

    /**
     * set image view size
     */
    private void applyItemSize(View view) {
        // The cast requires the image to sit in a LinearLayout; if no layout params exist yet, the
        // view keeps its size.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (lp != null) {
            lp.width = itemWidth;
            lp.height = itemHeight;
            view.setLayoutParams(lp);
        }
    }

    public WallpaperBean getWallpaper() {
        return wallpaper;
    }
}
