/*
 * Binds wallpaper pages in a banner: each page loads its image, shows a lock overlay and price for
 * items that still need buying, and forwards image taps to an optional listener. During binding it
 * also writes the page's one-based position onto the item.
 */
package com.welbeno.welsara.wallpaper.adapter;

import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class WallpaperBuyBannerItemAdapter extends BaseBannerAdapter<WallpaperPayBean> {
    private ItemClickListener itemClickListener;
    private String sourceName;

    @Override
    protected void bindData(BaseViewHolder<WallpaperPayBean> holder, WallpaperPayBean bean, int position, int pageSize) {
        SimpleDraweeView sdvImage = (SimpleDraweeView) holder.findViewById(R.id.sdv_banner_item_img);
        View viewLock = holder.findViewById(R.id.viewLock);
        TextView tvPrice = (TextView) holder.findViewById(R.id.tvPrice);
        // Anchoring at the top centre keeps the upper part of the wallpaper visible when the image
        // is cropped.
        sdvImage.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0));
        ImageLoader.clearTag(sdvImage);
        ImageLoader.getInstance().setImageWithAutoSize(sdvImage, bean.imageUrl);
        // GONE rather than INVISIBLE, so free items take no space for the lock overlay.
        viewLock.setVisibility(bean.needBuy() ? View.VISIBLE : View.GONE);
        tvPrice.setText(App.getInstance().getString(R.string.diamonds_num_str, bean.price));
        // Stores a one-based position on the item itself, so page 0 becomes 1.
        bean.locationPosition = position + 1;
        // The listener captures this bind's bean and position, and the null check lets taps do
        // nothing until a listener is set.
        sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean, position);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_wallpaper_top_banner_view_item;
    }

    /**
     * The payment type argument is not read; every page is simply rebound.
     */
    public void refresh(int selectPaymentType) {
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public interface ItemClickListener {
        void onItemClick(WallpaperPayBean wallpaperBean, int position);
    }
}
