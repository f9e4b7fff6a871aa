/*
 * Binds full-screen wallpaper previews in two passes. On the first bind an item has no image info,
 * so its bitmap is decoded at screen size through ImageInfoCallback, which stores the dimensions
 * and triggers a rebind. Once the dimensions are known, the image is loaded at them and the view's
 * height is scaled so the width fills the screen. The purchase mask is sized the same way but
 * never drops below screen height. Layout params are mutated in place and re-applied through a
 * posted setLayoutParams call.
 */
package com.welbeno.welsara.wallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class WallPaperMultiplePreviewAdapter extends CommonAdapter<WallpaperPayBean> {
    /**
     * Both sizes start at the screen size; imageHeight can later be replaced by setImageHeight,
     * which changes later layouts and bitmap decodes.
     */
    private int imageWidth = ScreenNotchHelper.getInstance().getScreenWidth();
    private int imageHeight = ScreenNotchHelper.getInstance().getScreenHeight();
    // 高斯模糊参数,可以根据具体效果适当进行调整
    private final BasePostprocessor blurPostProcessor = new IterativeBoxBlurPostProcessor(2);

    public WallPaperMultiplePreviewAdapter(Context context) {
        super(context);
    }

    private void bindImage(ViewHolder holder, WallpaperPayBean item, int position) {
        SimpleDraweeView sdvImg = (SimpleDraweeView) holder.getView(R.id.image);
        // Without dimensions the image is not shown directly; the decode callback fills imageInfo
        // and forces a second bind that takes the else branch.
        if (item.imageInfo == null) {
            loadImageInfo(item, sdvImg, position);
        } else {
            ImageLoader.clearTag(sdvImg);
            ImageLoader.getInstance().loadImageInto(
                    sdvImg, item.imageUrl, item.imageInfo.size_width, item.imageInfo.size_height, null, -1,
                    new ImageLoader.LoadCallback() {
                        @Override
                        public void onLoaded(boolean successful) {
                        }
                    });
        }
        // Runs in both branches, so before the dimensions arrive the view is laid out at the full
        // screen width and height.
        layoutView(sdvImg, item.imageInfo, true);
    }

    private void bindMask(ViewHolder holder, WallpaperPayBean item, int position) {
        View mask = holder.getView(R.id.v_mask);
        // Passing false keeps the mask at least screen height even when the image is shorter, so
        // it still covers the page.
        layoutView(mask, item.imageInfo, false);
        TextView tvPrice = (TextView) holder.getView(R.id.tvPrice);
        // Only paid items show the mask and get their price text set; free items only hide the
        // mask.
        if (item.needBuy()) {
            mask.setVisibility(View.VISIBLE);
            tvPrice.setText(App.getInstance().getString(R.string.diamonds_num_str, item.price));
        } else {
            mask.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 保持原有尺寸，设置显示图片的尺寸
     */
    private void layoutView(View view, WallpaperPayBean.ImageInfo imageInfo, boolean aspectRatioAdapt) {
        // The cast assumes the view's parent is a RelativeLayout; views without params are left
        // untouched.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) return;
        // 按屏幕比例来设置宽高
        params.width = imageWidth;
        params.height = imageHeight;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // 按图片宽高比例来调整
        if (imageInfo != null) {
            // Height follows the width scale. For example, a 1080x2340 screen and a 720x1600 image
            // give scale 1.5 and height 2400, used by both the image and the mask. For a 1080x1920
            // image, scale 1 gives the image 1920, while the mask stays at 2340.
            float scale = (float) imageWidth / imageInfo.size_width;
            int showHeight = (int) (imageInfo.size_height * scale);
            if (aspectRatioAdapt) {
                params.height = showHeight;
            } else {
                if (showHeight > imageHeight) {
                    params.height = showHeight;
                }
            }
        }
        // The params object is already changed; the posted call re-applies it so the view requests
        // a layout from its message queue rather than during the bind.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setLayoutParams(params);
            }
        });
    }

    /**
     * 保持原有尺寸，设置显示图片的尺寸
     */
    private void layoutViewFixed(View view, WallpaperPayBean.ImageInfo imageInfo) {
        // Works with any parent's params, adds no centering rule, and only ever grows the height
        // beyond the screen height, like the mask path of layoutView.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        // 按屏幕比例来设置宽高
        params.width = imageWidth;
        params.height = imageHeight;
        // 按图片宽高比例来调整
        if (imageInfo != null) {
            float scale = (float) params.width / imageInfo.size_width;
            int showHeight = (int) (imageInfo.size_height * scale);
            if (showHeight > params.height) {
                params.height = showHeight;
            }
        }

        view.post(new Runnable() {
            @Override
            public void run() {
                view.setLayoutParams(params);
            }
        });
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.activity_wallpaper_mutliple_preview_item;
    }

    @Override
    public void onBindItem(ViewHolder holder, WallpaperPayBean item, int position) {
        bindMask(holder, item, position);
        bindImage(holder, item, position);
    }

    /**
     * Existing rows are not rebound here; the new height takes effect on their next bind.
     */
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    private void loadImageInfo(WallpaperPayBean item, SimpleDraweeView sdvImg, int position) {
        // Decodes at the current screen-sized bounds only to read the dimensions; the callback
        // then posts a rebind of this position.
        ImageLoader.getInstance().loadBitmap(item.imageUrl, imageWidth, imageHeight, new ImageInfoCallback(this, item, sdvImg, position));
    }
}
