/*
 * Banner page adapter for the detail view. It loads each wallpaper's image from its
 * suffix-formatted imageUrl at a fixed decode size, with the crop focused on the top centre.
 */
package com.welbeno.welsara.wallpaper.adapter;

import android.graphics.PointF;

import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import com.cytatro.utils.DensityUtils;

public class WallPaperDetailsImageAdapter extends BaseBannerAdapter<WallpaperBean> {
    /**
     * Decode size is fixed at 340 by 480 dp, converted to pixels when the adapter is created.
     */
    private int imageWidth = DensityUtils.dp2px(340.0F);
    private int imageHeight = DensityUtils.dp2px(480.0F);

    @Override
    protected void bindData(BaseViewHolder<WallpaperBean> holder, WallpaperBean data, int position, int pageSize) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findViewById(R.id.item_image);
        imageView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0));
        // The URL goes through formatWithSuffix, the same form the details adapter passes to
        // onSave, so the saved image comes from the same URL that was shown.
        String imageUrl = ImageLoader.formatWithSuffix(data.imageUrl);
        ImageLoader.getInstance().setImage(imageView, imageUrl, imageWidth, imageHeight);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_wall_paper_details_image;
    }

}
