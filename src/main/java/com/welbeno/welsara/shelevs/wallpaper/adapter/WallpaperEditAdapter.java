/*
 * Selection-grid adapter for paid wallpaper beans, where each cell is a fixed 106 by 159 dp frame
 * with a thumbnail and a selection mark. The selection state is a SparseBooleanArray keyed by
 * adapter position, which the caller supplies through setSelection and keeps changing. The adapter
 * reads it only while binding, so a change shows once the affected rows are rebound.
 */
package com.welbeno.welsara.shelevs.wallpaper.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

public class WallpaperEditAdapter extends CommonAdapter<WallpaperPayBean> {

    private final int itemWidth = DensityUtils.dpToPx(106.0F);
    private final int itemHeight = DensityUtils.dpToPx(159.0F);

    protected SparseBooleanArray selectedPositions;

    public WallpaperEditAdapter(Context context) {
        super(context);
    }

    private void applyItemSize(View itemView) {
        ViewGroup.LayoutParams rawLayoutParams = itemView.getLayoutParams();
        // Resizes when either dimension differs, so both the outer frame and the image end up
        // exactly at the fixed size; null layout params are skipped.
        if (rawLayoutParams != null && (rawLayoutParams.width != itemWidth || rawLayoutParams.height != itemHeight)) {
            rawLayoutParams.width = itemWidth;
            rawLayoutParams.height = itemHeight;
            itemView.setLayoutParams(rawLayoutParams);
        }
    }

    @Override
    public void onBindItem(ViewHolder holder, WallpaperPayBean item, int position) {
        // A null holder or item leaves a recycled row showing whatever it was last bound with.
        if (holder == null || item == null) {
            return;
        }
        FrameLayout itemLayout = holder.getView(R.id.item_layout);
        SimpleDraweeView itemImage = holder.getView(R.id.item_image);
        ImageView itemSelectImage = holder.getView(R.id.item_select_image);
        applyItemSize(itemLayout);
        applyItemSize(itemImage);
        ImageLoader.getInstance().setImage(itemImage, item.getThumbImageUrl(), itemWidth, itemHeight);
        updateSelectState(itemSelectImage, position);
    }

    protected void updateSelectState(ImageView selectImg, int position) {
        // A null array or a missing position reads as unselected, so all rows show the empty
        // circle until setSelection is called.
        if (selectedPositions != null && selectedPositions.get(position)) {
            selectImg.setImageResource(R.mipmap.icon_circle_selected);
        } else {
            selectImg.setImageResource(R.mipmap.icon_circle_un_select);
        }
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_wallpaper_select_layout;
    }

    public void setSelection(SparseBooleanArray selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

}
