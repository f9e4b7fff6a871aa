/*
 * Binds banner pages for operation items, each showing one image from the item's resource URL at a
 * height proportional to the screen metric. The scale passed to the constructor is the only sizing
 * input, the size is recomputed on every bind, and clicks are delegated together with the page
 * position.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.graphics.PointF;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class HomePageBannerAdapterXnOp2 extends BaseBannerAdapter<XnOpOposInfo> {

    private Context context;
    private HomeDataComicInfo comicInfo;
    private float scale;

    public HomePageBannerAdapterXnOp2(Context context, float scale, HomeDataComicInfo info) {
        this.context = context;
        this.comicInfo = info;
        this.scale = scale;
    }

    @Override
    protected void bindData(BaseViewHolder<XnOpOposInfo> holder, XnOpOposInfo itemBean, int position, int pageSize) {
        SimpleDraweeView mSdvImage = holder.findViewById(R.id.sdv_image);
        // Width is the value returned by getScreenHeight() and height is width times scale, e.g.
        // 1080 * 0.5 = 540.
        int width = ScreenNotchHelper.getInstance().getScreenHeight();
        int height = (int) (width * scale);
        // Fresco uses this focus point, horizontally centered at the bottom edge, when the view's
        // scale type is focus-crop, so cropping keeps the bottom of the image in view.
        mSdvImage.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 1f));
        ImageLoader.getInstance().setImageWithType(mSdvImage, itemBean.getMgResourceVO().getUrl(), width, height, 0);
        ComicUtils.bindOpsClick(context, mSdvImage, position, itemBean, comicInfo);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_banner_item_xnop;
    }
}
