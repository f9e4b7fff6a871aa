/*
 * Displays a strip of wallpaper thumbnails, with a lock marker on items that still need buying and
 * a marker on the one selected item. The selection is held as a reference to a single bean.
 * setSelectedPosition redraws the list, but selectByWallpaperId and selectByChapterId only record
 * the match and return its index, so callers using those must refresh the list themselves.
 */
package com.welbeno.welsara.wallpaper.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

import java.util.Objects;

public class WallPaperBuyImageListAdapter extends CommonAdapter<WallpaperPayBean> {
    /**
     * Thumbnail decode size, fixed at 62 by 78 dp and converted to pixels once in the constructor.
     */
    private final int imageWidth;
    private final int imageHeight;
    private WallpaperPayBean selectedBean;

    public WallPaperBuyImageListAdapter(Context context) {
        super(context);
        imageWidth = DensityUtils.dp2px(62.0F);
        imageHeight = DensityUtils.dp2px(78.0F);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_wallpaper_image_list;
    }

    @Override
    public void onBindItem(ViewHolder holder, WallpaperPayBean data, int position) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.item_image);
        // Sets the crop focus to x 0.5, y 0, the top centre of the image, for a view that crops
        // around a focus point.
        imageView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0));
        ImageLoader.getInstance().setImage(imageView, data.getThumbImageUrl(), imageWidth, imageHeight);
        holder.findView(R.id.viewLock).setVisibility(data.needBuy() ? View.VISIBLE : View.GONE);
        // Selection is matched by wallpaperId rather than by reference, so after the list is
        // replaced with new beans, an item with the same id still shows as selected.
        holder.findView(R.id.viewSelected).setVisibility(isSelected(data) ? View.VISIBLE : View.GONE);
    }

    @Override
    public long getItemId(int position) {
        // The id is the bean's int hashCode widened to long, so it is only as stable as
        // WallpaperPayBean.hashCode.
        return getItems().get(position).hashCode();
    }

    public void setSelectedPosition(int position) {
        // An out-of-range position is ignored, which keeps the previous selection and skips the
        // redraw.
        if (position >= 0 && position < getItems().size()) {
            selectedBean = getItems().get(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Linear search for the first bean with this wallpaperId; it returns -1 and keeps the old
     * selection when nothing matches, and it never calls notifyDataSetChanged.
     */
    public int selectByWallpaperId(long wallpaperId) {
        for (int i = 0; i < getItems().size(); i++) {
            WallpaperPayBean bean = getItems().get(i);
            if (bean.wallpaperId == wallpaperId) {
                selectedBean = bean;
                return i;
            }
        }
        return -1;
    }

    public int selectByChapterId(String chapterId) {
        for (int i = 0; i < getItems().size(); i++) {
            WallpaperPayBean bean = getItems().get(i);
            // Objects.equals lets a null chapterId match the first bean whose chapterId is also
            // null.
            if (Objects.equals(bean.chapterId, chapterId)) {
                selectedBean = bean;
                return i;
            }
        }
        return -1;
    }

    private boolean isSelected(WallpaperPayBean bean) {
        // A null on either side counts as not selected.
        return bean != null && selectedBean != null && bean.wallpaperId == selectedBean.wallpaperId;
    }

    /**
     * Null until a select method has found a match.
     */
    public WallpaperPayBean getSelectedBean() {
        return selectedBean;
    }
}
