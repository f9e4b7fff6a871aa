/*
 * Handles the Fresco result for one reader page's static image. On success it stores the decoded
 * size and format on the shared ReadBean and sets the zoom level. It then picks which view shows
 * the page: the subsampling view for very tall or wide images, or the drawee view, with the
 * animated view shown as well for GIF or animated WebP. On failure it marks the bean's local file
 * as failed, may evict a bad cache entry, and shows the adapter's error panel. The adapter creates
 * one listener per request in loadNormalImage, and the listener calls back into the adapter's
 * package-private loaders, so both share the bean and the adapter's remembered format.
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
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.preview.PhotoDraweeView;
import com.welbeno.welsara.icartoon.view.preview.subsampling.SubsamplingScaleImageView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import logging.DebugLog;

class ImageLoadListener extends BaseControllerListener<ImageInfo> {

    final ReadViewPagerHFAdapter adapter;
    final ReadBean bean;
    final String imageUrl;
    final PhotoDraweeView photoView;
    final CanHolderHelper helper;
    final SubsamplingScaleImageView bigImageView;
    final int position;
    /**
     * This is true only when the load came from the retry button, and it is passed on to
     * showLoadError so that only such loads show the toast.
     */
    final boolean forceReload;

    ImageLoadListener(ReadViewPagerHFAdapter adapter, ReadBean bean, String imageUrl, PhotoDraweeView photoView,
                      CanHolderHelper helper, SubsamplingScaleImageView bigImageView, int position, boolean forceReload) {
        this.adapter = adapter;
        this.bean = bean;
        this.imageUrl = imageUrl;
        this.photoView = photoView;
        this.helper = helper;
        this.bigImageView = bigImageView;
        this.position = position;
        this.forceReload = forceReload;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo info, Animatable anim) {
        super.onFinalImageSet(id, info, anim);
        // A null info or a destroyed adapter ends the callback before the bean or any view is
        // touched.
        if (info == null) {
            return;
        }
        if (adapter.isDestroyed()) {
            return;
        }
        // The adapter's remembered format, which is stored at the end of this method, seeds the
        // bean. resolveImageFormat probes only when bean.imageFormat is empty, so probing is
        // skipped once any page's format is known.
        if (!TextUtils.isEmpty(adapter.getImageFormat())) {
            bean.imageFormat = adapter.getImageFormat();
        }
        adapter.resolveImageFormat(bean, imageUrl);
        // The size stored on the bean drives the aspect test below and the update calls on both
        // drawee views.
        bean.w = info.getWidth();
        bean.h = info.getHeight();
        photoView.update(bean.w, bean.h);
        if (SetConfigBean.isOpComicpicWhiteEdge()) { //如果是裁切白边类型的数据,则图片需要缩放
            // A nonzero scaleDefault is applied directly. Otherwise the work goes to ChannelUtils
            // with a ScaleCallback that holds this listener, so the scale is applied later, not in
            // this call.
            if (bean.scaleDefault == 0) {//没有计算过的图
                //计算缩放比例
                ChannelUtils.computeHorizontalScale(imageUrl, adapter.thumbSize, new ScaleCallback(ImageLoadListener.this));
            } else {
                DebugLog.print("scaleDefault" + bean.scaleDefault);
                photoView.setScale(bean.scaleDefault);
            }
        } else {
            // 默认为1
            photoView.setScale(1);
        }
        PhotoDraweeView gif = helper.getView(R.id.image_gif);
        gif.update(bean.w, bean.h);
        float height = bean.h;
        float width = bean.w;
        // As an example, an 800x4000 image gives 5.0 and a 1000x150 image gives 0.15, and both
        // take the subsampling branch. An 800x1200 image gives 1.5 and stays on the drawee view. A
        // zero width with a nonzero height gives Infinity, which also takes the subsampling
        // branch, while 0/0 gives NaN, which fails both comparisons.
        float h_w = height / width;
        // 宽高比超出0.2~3且不是大图时使用子采样，否则使用普通图
        if ((h_w >= 3f || h_w <= 0.2f) && !bean.isBigImage) {
            bigImageView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            adapter.loadBigImage(bigImageView, bean, photoView);
        } else {
            bigImageView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            // The animated overlay loads only for the page currently shown. Other pages keep the
            // static first frame, because loadNormalImage forces static decoding.
            if (("GIF".equals(bean.imageFormat) || "WEBP_ANIMATED".equals(bean.imageFormat)) && adapter.currentPosition == position) {
                helper.setVisibility(R.id.image_gif, View.VISIBLE);
                adapter.loadGifImage(helper, position, bean);
            } else {
                helper.setVisibility(R.id.image_gif, View.GONE);
            }
            // A non-empty format becomes the adapter's remembered format, which seeds the bean of
            // the next page decoded here.
            if (!TextUtils.isEmpty(bean.imageFormat)) {
                adapter.setImageFormat(bean.imageFormat);
            }
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // This is set before the destroyed check, so later loads of this bean request bean.url
        // instead of the local path even if no error panel appears.
        bean.isLocalFail = true;
        if (adapter.isDestroyed()) {
            return;
        }
        if (throwable instanceof CodeException) {
            DebugLog.print("code:" + ((CodeException) throwable).getCode());
        } else if (throwable instanceof IllegalArgumentException) {
            // Only this exact message evicts bean.url from the memory and disk caches, so a later
            // load of that URL is not served from cache. A throwable from eviction is printed and
            // the error panel still shows.
            if ("unknown image format".equals(((IllegalArgumentException) throwable).getMessage())) {
                DebugLog.print("unknown image format");
                try {
                    ChannelUtils.evictMemoryCache(Uri.parse(bean.url));
                    ChannelUtils.evictDiskCache(Uri.parse(bean.url));
                } catch (Throwable throwable1) {
                    throwable1.printStackTrace();
                }
            }
        }
        adapter.showLoadError(helper, forceReload);
    }
}
