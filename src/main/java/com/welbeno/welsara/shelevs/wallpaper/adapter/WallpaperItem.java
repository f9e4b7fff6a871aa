/*
 * Grid cell for one wallpaper bean in a multi-type list, using 3 columns on phones and 4 on pads.
 * The title is shown only when the name is non-empty, and the image is loaded at the computed cell
 * size. The constructor derives the cell size once, and the margin getters return pixel values.
 */
package com.welbeno.welsara.shelevs.wallpaper.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.pad.PadUtils;

import com.cytatro.utils.DensityUtils;

public class WallpaperItem extends StatefulItem {

    private int spacing = 7;
    private int padding = 14;
    private int verticalSpacing = 10;
    private final int itemWidth;
    private final int itemHeight;

    private WallpaperBean wallpaper;

    public WallpaperItem(WallpaperBean wallpaper) {
        this.wallpaper = wallpaper;
        // Width uses the dp values of padding and spacing, so this line must run before they are
        // converted to pixels below. Example on a phone with 2000 px screen height and 3 px per
        // dp: (2000 - 42 * 2 - 21 * 2) / 3 = 624 px, and the height is 624 * 159 / 106 = 936 px.
        this.itemWidth = (ScreenNotchHelper.getInstance().getScreenHeight() - DensityUtils.dpToPx(padding) * 2 - DensityUtils.dpToPx(spacing) * (getSpanSize2() - 1)) / getSpanSize2();
        this.itemHeight = itemWidth * 159 / 106;
        padding = DensityUtils.dpToPx(padding);
        spacing = DensityUtils.dpToPx(spacing);
        verticalSpacing = DensityUtils.dpToPx(verticalSpacing);
    }

    @Override
    public int getSpanSize2() {
        return PadUtils.isPad() ? 4 : 3;
    }

    @Override
    public int getItemType() {
        return R.layout.item_wallpaper_layout;
    }

    private void applyItemSize(View itemView) {
        // The cast requires the image's parent to be a FrameLayout; otherwise it throws
        // ClassCastException.
        FrameLayout.LayoutParams rawLayoutParams = (FrameLayout.LayoutParams) itemView.getLayoutParams();
        if (rawLayoutParams != null && rawLayoutParams.width != itemWidth) {
            rawLayoutParams.width = itemWidth;
            rawLayoutParams.height = itemHeight;
            itemView.setLayoutParams(rawLayoutParams);
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        onBindExtra(holder, wallpaper);
        SimpleDraweeView imgWallpapper = holder.findView(R.id.item_image);
        TextView photoTv = holder.findView(R.id.item_title);
        applyItemSize(imgWallpapper);
        photoTv.setText(wallpaper.wallpaperName);
        // INVISIBLE rather than GONE keeps the title's space in the layout when the name is empty.
        photoTv.setVisibility(TextUtils.isEmpty(wallpaper.wallpaperName) ? View.INVISIBLE : View.VISIBLE);
        ImageLoader.getInstance().setImageWithType(imgWallpapper, ImageLoader.formatWithSuffix(wallpaper.imageUrl), itemWidth, itemHeight, 0);
    }

    @Override
    public int getLeft() {
        return padding;
    }

    @Override
    public int getRight() {
        return spacing;
    }

    @Override
    public int getBottom() {
        return verticalSpacing;
    }

    public WallpaperBean getWallpaper() {
        return wallpaper;
    }

}
