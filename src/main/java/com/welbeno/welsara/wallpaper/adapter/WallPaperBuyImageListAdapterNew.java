/*
 * Shows a strip of wallpaper thumbnails with a marker on the single selected item. Selection is a
 * reference to one bean. setSelectedPosition redraws the list, while selectByWallpaperId and
 * selectByChapterId only store the match and return its index, leaving the refresh to the caller.
 * Locked items get no marker here.
 */
package com.welbeno.welsara.wallpaper.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.Objects;

public class WallPaperBuyImageListAdapterNew extends CommonAdapter<WallpaperPayBean> {
    /**
     * Null until a select method finds a match, and compared by wallpaperId in isSelected.
     */
    private WallpaperPayBean selectedBean;

    @Override
    public void onBindItem(ViewHolder holder, WallpaperPayBean data, int position) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.item_image);
        imageView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0));
        // The decode size is the view's current width and height, which are zero for a view that
        // has not been laid out yet.
        ImageLoader.getInstance().setImage(imageView, data.getThumbImageUrl(), imageView.getWidth(), imageView.getHeight());
        ((ImageView) holder.findView(R.id.iv_selected)).setVisibility(isSelected(data) ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSelectedPosition(int position) {
        // Positions outside the list are ignored, with no selection change and no redraw.
        if (position >= 0 && position < getItems().size()) {
            selectedBean = getItems().get(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the index of the first bean with this wallpaperId, or -1 with the old selection
     * kept; it does not redraw.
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
            // Objects.equals makes a null chapterId match the first bean with a null chapterId.
            if (Objects.equals(bean.chapterId, chapterId)) {
                selectedBean = bean;
                return i;
            }
        }
        return -1;
    }

    private boolean isSelected(WallpaperPayBean bean) {
        // A bean counts as selected when its wallpaperId equals the stored bean's id, even if it
        // is a different object from a reloaded list.
        return bean != null && selectedBean != null && bean.wallpaperId == selectedBean.wallpaperId;
    }

    /**
     * 构造方法,使用context容器
     *
     * @param context 容器
     */
    public WallPaperBuyImageListAdapterNew(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_wallpaper_image_list_new;
    }

    public WallpaperPayBean getSelectedBean() {
        return selectedBean;
    }

    @Override
    public long getItemId(int position) {
        // The int hashCode of the bean is widened to long and used as the id.
        return getItems().get(position).hashCode();
    }

}
