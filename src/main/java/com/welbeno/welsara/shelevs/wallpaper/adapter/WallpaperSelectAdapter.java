/*
 * Selection-grid adapter for wallpaper beans, where each cell is a fixed 106 by 159 dp frame with
 * the image, a title and a selection mark. Selection is a caller-owned SparseBooleanArray keyed by
 * adapter position and read only during binding, so changes appear once rows are rebound. A null
 * array shows every row unselected.
 */
package com.welbeno.welsara.shelevs.wallpaper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

public class WallpaperSelectAdapter extends CommonAdapter<WallpaperBean> {

    private final int itemWidth = DensityUtils.dpToPx(106.0F);
    private final int itemHeight = DensityUtils.dpToPx(159.0F);

    protected SparseBooleanArray selectedPositions;

    public WallpaperSelectAdapter(Context context) {
        super(context);
    }

    private void applyItemSize(View itemView) {
        ViewGroup.LayoutParams rawLayoutParams = itemView.getLayoutParams();
        // Resizes when either dimension differs; views without layout params keep their size.
        if (rawLayoutParams != null && (rawLayoutParams.height != itemHeight || rawLayoutParams.width != itemWidth)) {
            rawLayoutParams.width = itemWidth;
            rawLayoutParams.height = itemHeight;
            itemView.setLayoutParams(rawLayoutParams);
        }
    }

    @Override
    public void onBindItem(ViewHolder holder, WallpaperBean item, int position) {
        // There are no null checks here, so holder and item must be non-null.
        FrameLayout itemLayout = holder.getView(R.id.item_layout);
        SimpleDraweeView itemImage = holder.getView(R.id.item_image);
        ImageView itemSelectImage = holder.getView(R.id.item_select_image);
        TextView itemTitle = holder.getView(R.id.item_title);
        applyItemSize(itemLayout);
        applyItemSize(itemImage);
        itemTitle.setText(item.wallpaperName);
        // GONE removes the title's space when the name is empty, unlike WallpaperItem, which keeps
        // it with INVISIBLE.
        itemTitle.setVisibility(TextUtils.isEmpty(item.wallpaperName) ? View.GONE : View.VISIBLE);
        // The image URL passes through formatWithSuffix before loading at the fixed cell size.
        ImageLoader.getInstance().setImage(itemImage, ImageLoader.formatWithSuffix(item.imageUrl), itemWidth, itemHeight);
        updateSelectState(itemSelectImage, position);
    }

    protected void updateSelectState(ImageView selectImg, int position) {
        // Positions absent from the array read as false, so only positions explicitly set to true
        // show the selected icon.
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
