/*
 * Reacts to the result of a page's static image load. On failure it flags the bean so the next
 * attempt uses the URL rather than the local path, evicts cached copies of an unreadable format,
 * and shows the failure panel. On success it stores the decoded size and format on the bean,
 * resizes the item's views and applies the white-edge scale. It then picks the view for the page:
 * the subsampling view for very tall or wide images, or the ordinary view plus an animated overlay
 * for GIF or animated WebP on the current page.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.canyinghao.canadapter.CanHolderHelper;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.net.CodeException;
import com.welbeno.welsara.icartoon.ui.danmu.BaseReadHFAdapter;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.preview.ImageUpdateView;
import com.welbeno.welsara.icartoon.view.preview.subsampling.SubsamplingScaleImageView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.cytatro.utils.LogUtils;

class ImageControllerListener extends BaseControllerListener<ImageInfo> {
    final ReadScaleHFAdapter adapter;
    final CanHolderHelper helper;
    final ReadBean bean;
    final String url;
    final ImageUpdateView imageView;
    final SubsamplingScaleImageView bigImageView;
    final int position;
    final boolean forceReload;

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Set before the destroyed check, so the bean keeps the flag even when no UI update
        // follows. The loaders then request bean.url instead of bean.path.
        bean.isLocalFail = true;
        if (adapter.isDestroyed()) {
            return;
        }
        if (throwable instanceof CodeException) {
            LogUtils.log("code:" + ((CodeException) throwable).getCode());
        } else if (throwable instanceof IllegalArgumentException) {
            // Only this exact message evicts both caches for bean.url, so the next request fetches
            // it anew. An eviction error is only printed.
            if ("unknown image format".equals(((IllegalArgumentException) throwable).getMessage())) {
                LogUtils.log("unknown image format");
                try {
                    ChannelUtils.evictMemoryCache(Uri.parse(bean.url));
                    ChannelUtils.evictDiskCache(Uri.parse(bean.url));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // forceReload is true when the load came from the retry button, which makes
        // showLoadFailure also show a toast.
        adapter.showLoadFailure(helper, forceReload);
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        if (imageInfo == null) {
            return;
        }
        if (adapter.isDestroyed()) {
            return;
        }
        ReadFailStateHolder.setOffsets(helper, bean.w, bean.h);
        ReadFailStateHolder.updateVisibility(helper, View.GONE);
        // Copying the adapter's stored format onto the bean first makes resolveImageFormat return
        // at once without sniffing the file.
        if (!TextUtils.isEmpty(adapter.getImageFormat())) {
            bean.imageFormat = adapter.getImageFormat();
        }
        adapter.resolveImageFormat(bean, url);
        // 再次确认图片宽高
        bean.w = imageInfo.getWidth();
        bean.h = imageInfo.getHeight();
        // 设置正确的尺寸
        BaseReadHFAdapter.update(helper.getView(R.id.flReadItem), bean.w, bean.h);
        BaseReadHFAdapter.update(imageView, bean.w, bean.h);
        BaseReadHFAdapter.update(helper.getView(R.id.image_gif), bean.w, bean.h);
        BaseReadHFAdapter.update(helper.getView(R.id.danmu_layout), bean.w, bean.h);
        if (SetConfigBean.isOpComicpicWhiteEdge()) {
            // A scale of zero means none has been computed yet. ScaleCallback stores the result on
            // the bean, so later binds take the stored value in the else branch.
            if (bean.scaleDefault == 0) {
                ChannelUtils.computeScale(url, adapter.maxImageSize, new ScaleCallback(this));
            } else {
                LogUtils.log("scaleDefault" + bean.scaleDefault);
                imageView.setScaleX(bean.scaleDefault);
                imageView.setScaleY(bean.scaleDefault);
            }
        } else {
            imageView.setScaleX(1.0f);
            imageView.setScaleY(1.0f);
        }
        // Height over width: for example 800x3000 gives 3.75 and 1000x150 gives 0.15, and both go
        // to the subsampling view, while 800x1200 gives 1.5 and stays in the ordinary view. A zero
        // width makes the float division infinite, which counts as tall.
        float imageRatio = bean.h / (float) bean.w;
        // Once isBigImage is set the page takes the else branch here; bindImageItem sends such
        // beans to loadBigImage directly rather than through this load.
        if ((imageRatio >= 3 || imageRatio <= 0.2f) && !bean.isBigImage) {
            adapter.setViewVisibility(bigImageView, View.VISIBLE);
            imageView.setVisibility(View.GONE);
            adapter.loadBigImage(bigImageView, bean, imageView);
        } else {
            adapter.setViewVisibility(bigImageView, View.GONE);
            imageView.setVisibility(View.VISIBLE);
            if ("GIF".equals(bean.imageFormat) || "WEBP_ANIMATED".equals(bean.imageFormat)) {
                // Only the page at currentPosition gets the animated overlay; other pages keep the
                // static frame decoded by loadNormalImage.
                if (adapter.currentPosition == position) {
                    helper.setVisibility(R.id.image_gif, View.VISIBLE);
                    adapter.loadGifImage(helper, position, bean);
                } else {
                    helper.setVisibility(R.id.image_gif, View.GONE);
                }
            } else {
                helper.setVisibility(R.id.image_gif, View.GONE);
            }
            if (!TextUtils.isEmpty(bean.imageFormat)) {
                adapter.setImageFormat(bean.imageFormat);
            }
        }
    }

    ImageControllerListener(ReadScaleHFAdapter adapter, CanHolderHelper helper, ReadBean bean, String url, ImageUpdateView imageView, SubsamplingScaleImageView bigImageView, int position, boolean forceReload) {
        this.adapter = adapter;
        this.helper = helper;
        this.bean = bean;
        this.url = url;
        this.imageView = imageView;
        this.bigImageView = bigImageView;
        this.position = position;
        this.forceReload = forceReload;
    }
}
