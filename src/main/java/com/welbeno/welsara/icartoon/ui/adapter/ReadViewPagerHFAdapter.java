/*
 * Binds reader pages in a RecyclerView, where each page item shows one ReadBean through one of
 * three views. These are a zoomable drawee view for static images, a second drawee view for
 * animated images, and a subsampling view for very tall or wide images, plus a failure panel with
 * retry and feedback buttons. setChildView sets up the danmu layer and the failure panel, then
 * loadImage picks a loader from flags that earlier loads left on the bean. Each loader stores its
 * last URL as a tag on its view so that rebinding the same page does nothing. Gesture listeners
 * are attached only during a load, so a listener set after a page is bound reaches it only on that
 * page's next load.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRViewHolder;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.ui.danmu.BaseReadHFAdapter;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuLayout;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.icartoon.ui.read.helper.ImageDomainResolver;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.preview.OnDoubleClickListener;
import com.welbeno.welsara.icartoon.view.preview.OnScaleChangeListener;
import com.welbeno.welsara.icartoon.view.preview.OnViewTapListener;
import com.welbeno.welsara.icartoon.view.preview.PhotoDraweeView;
import com.welbeno.welsara.icartoon.view.preview.PreviewConfig;
import com.welbeno.welsara.icartoon.view.preview.subsampling.ImageSource;
import com.welbeno.welsara.icartoon.view.preview.subsampling.SubsamplingScaleImageView;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.NetworkUtils;

import java.io.File;
import java.util.Map;

/**
 * @Description: 阅读页adapter
 */
public class ReadViewPagerHFAdapter extends BaseReadHFAdapter {

    /**
     * This holds the screen width from ChannelUtils. It is used as both sides of every
     * ResizeOptions, so Fresco can downsample decodes toward a square of that size, and it is also
     * passed to the horizontal scale computation.
     */
    final int thumbSize;
    /**
     * These stay null until their setters run, and bindListeners and loadBigImage attach only the
     * non-null ones.
     */
    private OnDoubleClickListener doubleClickListener;
    private OnScaleChangeListener scaleChangeListener;
    private OnViewTapListener tapListener;
    private View.OnTouchListener touchListener;
    private View.OnLongClickListener longClickListener;


    public ReadViewPagerHFAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_read_pager, 0, 0);
        thumbSize = ChannelUtils.getScreenWidth();
    }

    @Override
    protected void setChildView(CanHolderHelper helper, final int position, final ReadBean bean) {
        super.setChildView(helper, position, bean);
        LogUtils.debug("jdoe Enter ReadViewPagerHFAdapter setChildView position : " + position);
        // The bean itself is the view's plain tag, and the GIF callbacks compare against it to
        // tell whether this holder still shows the same page.
        helper.getView(R.id.image).setTag(bean);
        final PhotoDraweeView draweeView = helper.getView(R.id.image);
        // Reused holders may still show the previous page's error panel or overlay, so these are
        // hidden and the static view is shown before loading.
        ReadFailStateHolder.updateVisibility(helper, View.GONE);
        helper.setVisibility(R.id.image_gif, View.GONE);
        helper.setVisibility(R.id.image, View.VISIBLE);
        DanmuLayout danmuLayout = helper.getView(R.id.danmu_layout);
        // 图片排序从1开始
        bindDanmuLayout(danmuLayout, bean.pageIndex + 1, bean.getChapterId());
        addDanmuLayout(danmuLayout, position);
        // The page number is 1-based here, so pageIndex 4 reads as page 5.
        final String errorMsg = mContext.getString(R.string.read_load_error, bean.comicName, bean.getChapterName(), bean.pageIndex + 1);
        View.OnClickListener tryAgainClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps bean.url for the URL from ImageDomainResolver and reloads with
                // disableMemoryCache true. For static pages this bypasses the same-URL skip, and
                // if the retry fails too, the toast is shown.
                bean.url = ImageDomainResolver.resolveAltChapterUrl(bean);
                loadImage(helper, bean, true, position);
            }
        };

        View.OnClickListener feedbackClickListener = (View.OnClickListener) v -> {
            String content = mContext.getString(R.string.read_load_error1, bean.comicName, bean.getChapterName(), bean.pageIndex + 1);
            UserFeedBackActivity.startActivity(mContext, 0, content, false);
        };
        ReadFailStateHolder.attach(helper);
        ReadFailStateHolder.setTipText(helper, errorMsg);
        ReadFailStateHolder.setFeedbackClickListener(helper, feedbackClickListener);
        ReadFailStateHolder.setTryAgainClickListener(helper, tryAgainClickListener);

        // An empty bean hides the drawee view and starts no request.
        if (bean.isEmpty) {
            draweeView.setVisibility(View.GONE);
        } else {
            draweeView.setVisibility(View.VISIBLE);
            prepareImage(bean);
            loadImage(helper, bean, false, position);
        }
        LogUtils.debug("jdoe Exit ReadViewPagerHFAdapter setChildView bean.addr : " + bean.addr);
    }

    /**
     * Exactly one view is made visible. isBigImage (set in loadBigImage) wins first, then
     * isGifImage (set when the GIF callback succeeds). Otherwise the normal path runs, and its
     * listener may switch to one of the other two views after decoding. The failure panel is
     * hidden first so that a retry clears the previous error.
     */
    private void loadImage(CanHolderHelper helper, final ReadBean bean, boolean disableMemoryCache, final int position) {
        final PhotoDraweeView draweeView = helper.getView(R.id.image);
        final PhotoDraweeView gifView = helper.getView(R.id.image_gif);
        final SubsamplingScaleImageView subsamplingSsiv = helper.getView(R.id.image_big);
        ReadFailStateHolder.updateVisibility(helper, View.GONE);
        if (bean.isBigImage) {

            subsamplingSsiv.setVisibility(View.VISIBLE);
            draweeView.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);

            loadBigImage(subsamplingSsiv, bean, draweeView);

        } else if (bean.isGifImage) {

            subsamplingSsiv.setVisibility(View.GONE);
            draweeView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);

            loadGifImage(helper, position, bean);

        } else {

            subsamplingSsiv.setVisibility(View.GONE);
            draweeView.setVisibility(View.VISIBLE);
            gifView.setVisibility(View.GONE);

            loadNormalImage(helper, bean, disableMemoryCache, position);
        }
    }

    /**
     * 普通图片
     */
    private void loadNormalImage(CanHolderHelper helper, final ReadBean bean, boolean disableMemoryCache, final int position) {

        final PhotoDraweeView draweeView = helper.getView(R.id.image);
        PhotoDraweeView gifView = helper.getView(R.id.image_gif);
        final SubsamplingScaleImageView subsamplingSsiv = helper.getView(R.id.image_big);


        // A repeat bind with the same non-empty URL returns at once, keeping the current image and
        // controller, unless disableMemoryCache is true.
        String oldUrl = draweeView.getTag(R.id.image_repeat_url) != null ? draweeView.getTag(R.id.image_repeat_url).toString() : "";
        if (!TextUtils.isEmpty(bean.url) && TextUtils.equals(bean.url, oldUrl) && !disableMemoryCache) {//相同的图片，不处理
            return;
        }

        ImageRequest request;
        // The tag is written before the missing-image check, so a missing page is also skipped on
        // its next bind with the same URL.
        draweeView.setTag(R.id.image_repeat_url, bean.url);
        draweeView.setVisibility(View.VISIBLE);

        App.getInstance().getAppInit().recordImageUrl(bean.getSourceUrl());
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        // The placeholder and failure images are the same drawable stretched with FIT_XY, so a
        // failed decode looks the same as a pending one.
        hierarchy.setPlaceholderImage(R.drawable.place_holder_pci_cache_shape_load_bg_normal, ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFailureImage(R.drawable.place_holder_pci_cache_shape_load_bg_normal, ScalingUtils.ScaleType.FIT_XY);
        if (isImageMissing(bean)) {
            ImageLoader.getInstance().setResourceImage(draweeView, R.drawable.place_holder_pci_cache_shape_load_bg_normal);
            return;
        }
        // A local file is used only while a path is set and no earlier failure marked the bean.
        // ImageLoadListener.onFailure sets isLocalFail, so the next load falls back to bean.url.
        boolean isLocalImage = !bean.isLocalFail && !TextUtils.isEmpty(bean.path);
        if (isLocalImage) {
            // file:// 访问本地资源
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + bean.path)).
                    setLocalThumbnailPreviewsEnabled(false).
                    setProgressiveRenderingEnabled(false).
                    setImageDecodeOptions(ImageDecodeOptions.newBuilder().setForceStaticImage(true).build()).
                    setCacheChoice(ImageRequest.CacheChoice.SMALL).
                    setResizeOptions(new ResizeOptions(thumbSize, thumbSize)).
                    setRequestListener(createRequestListener(bean)).
                    build();
        } else {
            // Both request variants force static decoding, so an animated file shows only its
            // first frame here. The animation itself is loaded separately by loadGifImage.
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bean.url)).
                    setLocalThumbnailPreviewsEnabled(false).
                    setProgressiveRenderingEnabled(false).
                    setImageDecodeOptions(ImageDecodeOptions.newBuilder().setForceStaticImage(true).build()).
                    setCacheChoice(ImageRequest.CacheChoice.SMALL).
                    setResizeOptions(new ResizeOptions(thumbSize, thumbSize)).
                    setRequestListener(createRequestListener(bean)).
                    build();
        }

        AbstractDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        // Autoplay stays off to match the forced static decode.
        controller.setAutoPlayAnimations(false);
        controller.setImageRequest(request);
        // Passing the view's current controller lets Fresco reuse it instead of attaching a new
        // one on every bind.
        controller.setOldController(draweeView.getController());
        final String sourceUri = request.getSourceUri().toString();
        controller.setControllerListener(new ImageLoadListener(this, bean, sourceUri, draweeView, helper, subsamplingSsiv, position, disableMemoryCache));
        draweeView.setController(controller.build());


        // Only loads that get past the early returns reach this point. The subsampling view gets
        // its listeners in loadBigImage instead.
        bindListeners(draweeView, gifView, subsamplingSsiv);

    }

    /**
     * gif图片
     */
    final void loadGifImage(CanHolderHelper helper, final int position, final ReadBean bean) {
        final PhotoDraweeView gifView = helper.getView(R.id.image_gif);
        // This is the same skip as in loadNormalImage but with no bypass flag. Only a changed URL
        // or a cleared tag reloads, and onFailure clears the tag to allow that.
        String oldUrl = gifView.getTag(R.id.image_repeat_url) != null ? gifView.getTag(R.id.image_repeat_url).toString() : "";
        if (!TextUtils.isEmpty(bean.url) && TextUtils.equals(bean.url, oldUrl)) {//相同的图片，不处理
            return;
        }
        ImageRequest request;
        gifView.setTag(R.id.image_repeat_url, bean.url);
        if (isImageMissing(bean)) {
            return;
        }

        boolean isLocalImage = !bean.isLocalFail && !TextUtils.isEmpty(bean.path);
        if (isLocalImage) {
            // file:// 访问本地资源
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + bean.path)).
                    setLocalThumbnailPreviewsEnabled(false).
                    setProgressiveRenderingEnabled(false).
                    setCacheChoice(ImageRequest.CacheChoice.SMALL).
                    setResizeOptions(new ResizeOptions(thumbSize, thumbSize)).
                    setRequestListener(createRequestListener(bean)).
                    build();
        } else {
            // Unlike the static loader, these requests do not force a static image, so animations
            // decode, and autoplay is on below.
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bean.url)).
                    setLocalThumbnailPreviewsEnabled(false).
                    setProgressiveRenderingEnabled(false).
                    setCacheChoice(ImageRequest.CacheChoice.SMALL).
                    setResizeOptions(new ResizeOptions(thumbSize, thumbSize)).
                    setRequestListener(createRequestListener(bean)).
                    build();
        }
        AbstractDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setAutoPlayAnimations(true);
        controller.setImageRequest(request);
        controller.setOldController(gifView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    ImageInfo info,
                    Animatable anim) {
                super.onFinalImageSet(id, info, anim);
                if (info == null) {
                    return;
                }
                // From now on loadImage routes this bean straight to this loader.
                bean.isGifImage = true;
                // The static view is hidden 500 ms later, and only if its tag still holds this
                // bean, so a holder rebound to another page meanwhile keeps its static view.
                gifView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (helper.getView(R.id.image).getTag() == bean) {
                            helper.setVisibility(R.id.image, View.GONE);
                        }
                    }
                }, 500);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Clearing the tag lets the next call retry the same URL instead of skipping it.
                gifView.setTag(R.id.image_repeat_url, null);
                // The error shows only when no static frame of this page is left on screen.
                View image = helper.getView(R.id.image);
                if (image.getTag() == bean && image.getVisibility() != View.VISIBLE) {
                    showLoadError(helper, false);
                }
            }
        });
        gifView.setController(controller.build());

    }

    final void loadBigImage(final SubsamplingScaleImageView subsamplingSsiv, final ReadBean bean, final PhotoDraweeView draweeView) {
        subsamplingSsiv.setMinimumScaleType(3);
        subsamplingSsiv.setQuickScaleEnabled(PreviewConfig.quickScaleEnabled);
        final String mUrl = bean.url;
        // Only a non-empty URL equal to the stored tag returns early, and an empty URL always
        // continues.
        String oldUrl = subsamplingSsiv.getTag(R.id.image_repeat_url) != null ? subsamplingSsiv.getTag(R.id.image_repeat_url).toString() : "";
        if (TextUtils.isEmpty(bean.url)) {
        } else if (TextUtils.isEmpty(bean.url)) {
        } else if (TextUtils.equals(bean.url, oldUrl)) {//相同的图片，不处理
            return;
        }
        // As in the other loaders, the tag is written before the missing-image check, so a missing
        // page is not retried with the same URL.
        subsamplingSsiv.setTag(R.id.image_repeat_url, bean.url);
        if (isImageMissing(bean)) {
            return;
        }

        // Without a usable local path, the file comes from the cache lookup for the URL captured
        // in mUrl. If no file exists, the page falls back to the drawee view and isBigImage is
        // left unchanged.
        if (bean.isLocalFail || TextUtils.isEmpty(bean.path)) {
            ChannelUtils.getCachedImageFileAsync(mUrl, new ChannelUtils.FileCallback() {
                @Override
                public void onFileReady(File imageFile) {
                    if (imageFile == null || !imageFile.exists()) {
                        subsamplingSsiv.setVisibility(View.GONE);
                        draweeView.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The flag is set only once a file exists, which makes later binds route
                    // straight here.
                    bean.isBigImage = true;
                    // On a load or tile error the listener removes itself and reloads the same
                    // file with tiling disabled. Removing it first means a second error does not
                    // trigger another reload.
                    subsamplingSsiv.setOnImageEventListener(new SubsamplingScaleImageView.ImageEventListener() {
                        @Override
                        public void onImageLoadError(Exception e) {
                            subsamplingSsiv.setOnImageEventListener(null);
                            subsamplingSsiv.setImage(ImageSource.fromPath(imageFile.getAbsolutePath()).disableTiling());
                        }

                        @Override
                        public void onTileLoadError(Exception e) {
                            subsamplingSsiv.setOnImageEventListener(null);
                            subsamplingSsiv.setImage(ImageSource.fromPath(imageFile.getAbsolutePath()).disableTiling());
                        }
                    });
                    subsamplingSsiv.setImage(ImageSource.fromPath(imageFile.getAbsolutePath()));
                }
            });
        } else {
            File localFile = new File(bean.path);
            if (localFile.exists()) {
                // This branch mirrors the cached-file branch for a local path that exists, and
                // sets the same flag and the same fallback to untiled loading.
                bean.isBigImage = true;
                subsamplingSsiv.setOnImageEventListener(new SubsamplingScaleImageView.ImageEventListener() {
                    @Override
                    public void onImageLoadError(Exception e) {
                        subsamplingSsiv.setOnImageEventListener(null);
                        subsamplingSsiv.setImage(ImageSource.fromPath(localFile.getAbsolutePath()).disableTiling());
                    }

                    @Override
                    public void onTileLoadError(Exception e) {
                        subsamplingSsiv.setOnImageEventListener(null);
                        subsamplingSsiv.setImage(ImageSource.fromPath(localFile.getAbsolutePath()).disableTiling());
                    }
                });
                subsamplingSsiv.setImage(ImageSource.fromPath(localFile.getAbsolutePath()));
            }
        }


        // These lines are reached only when a load started, because the same-URL and missing-image
        // checks return before this point.
        if (tapListener != null) {
            subsamplingSsiv.setOnTapListener(tapListener);
        }

        if (scaleChangeListener != null) {
            subsamplingSsiv.setOnScaleChangeListener(scaleChangeListener);
        }

        if (doubleClickListener != null) {
            subsamplingSsiv.setOnDoubleClickListener(doubleClickListener);
        }
    }


    final void resolveImageFormat(final ReadBean bean, final String sourceUrl) {
        try {
            if (TextUtils.isEmpty(bean.imageFormat)) {
                if (sourceUrl.startsWith("file://")) {
                    ImageFormat imageFormat = ImageFormatChecker.getImageFormat(sourceUrl.replace("file://", ""));
                    if (imageFormat != null) {
                        bean.imageFormat = imageFormat.getName();
                    }

                } else {
                    ChannelUtils.getCachedImageFileAsync(sourceUrl, new ChannelUtils.FileCallback() {
                        @Override
                        public void onFileReady(File imageFile) {
                            if (imageFile != null && imageFile.exists()) {
                                ImageFormat imageFormat = ImageFormatChecker.getImageFormat(imageFile.getAbsolutePath());
                                if (imageFormat != null) {
                                    bean.imageFormat = imageFormat.getName();
                                }
                            }
                        }
                    });
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * 设置事件监听
     */
    private void bindListeners(PhotoDraweeView draweeView, PhotoDraweeView gifView, SubsamplingScaleImageView subsamplingScaleImageView) {
        // Each listener goes to both drawee views so that gestures act the same on whichever of
        // them is visible.
        if (tapListener != null) {
            draweeView.setOnViewTapListener(tapListener);
            gifView.setOnViewTapListener(tapListener);
        }

        if (scaleChangeListener != null) {
            draweeView.setOnScaleChangeListener(scaleChangeListener);
            gifView.setOnScaleChangeListener(scaleChangeListener);
        }

        if (doubleClickListener != null) {
            draweeView.setOnDoubleClickListener(doubleClickListener);
            gifView.setOnDoubleClickListener(doubleClickListener);
        }

        if (longClickListener != null) {
            draweeView.setOnLongClickListener(longClickListener);
            gifView.setOnLongClickListener(longClickListener);
        }

        if (touchListener != null) {
            draweeView.setOnCTouchListener(touchListener);
            gifView.setOnCTouchListener(touchListener);
        }
    }


    final void showLoadError(CanHolderHelper helper, boolean showToast) {
        // The panel's text depends on current connectivity. When online, it shows the generic
        // failure with the feedback button and spacer; when offline, it shows the network message
        // and hides both.
        ReadFailStateHolder.updateVisibility(helper, View.VISIBLE);
        if (NetworkUtils.isNetworkAvailable(App.getInstance())) {
            helper.setText(R.id.tv_load_tip, R.string.load_cartoon_fail);
            helper.setVisibility(R.id.btn_feed_back, View.VISIBLE);
            helper.setVisibility(R.id.space, View.VISIBLE);
        } else {
            helper.setText(R.id.tv_load_tip, R.string.load_cartoon_fail_net);
            helper.setVisibility(R.id.btn_feed_back, View.GONE);
            helper.setVisibility(R.id.space, View.GONE);

        }
        // Callers pass true only for loads started by the retry button, and the GIF failure path
        // always passes false.
        if (showToast) {
            ToastHelper toastHelper = ToastHelper.getInstance();
            int messageRes = R.string.rest_load_iamge_fail;
            toastHelper.show(messageRes);
        }
    }


    @Override
    public void clear() {
        // The header and footer references are dropped along with the items the parent clears.
        header = null;
        footer = null;
        super.clear();
    }

    @NonNull
    private BaseRequestListener createRequestListener(final ReadBean bean) {
        return new BaseRequestListener() {
            @Override
            public void onProducerFinishWithSuccess(String requestId, String producerName, Map<String, String> extraMap) {
                dispatchReport(extraMap);
                notifyPageListener(extraMap, bean.url, bean);
            }

            @Override
            public void onProducerFinishWithFailure(String requestId, String producerName, Throwable t, Map<String, String> extraMap) {
                dispatchReport(null);
            }

            @Override
            public boolean requiresExtraMap(String requestId) {
                return true;
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // Item ids follow the item's hashCode, so an id stays stable only while that hash does not
        // change.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // A child item's own type replaces the parent's type, while header and footer types pass
        // through unchanged, and a null child keeps the parent's value.
        int viewType = super.getItemViewType(position);
        // 1、2 为头部和尾部
        if (viewType != 1 && viewType != 2) {
            if (getChildItem(position) != null) {
                viewType = getChildItem(position).type;
            }
        }
        return viewType;
    }

    @Override
    public CanRViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types 3 to 8 inflate dedicated layouts, and any other type is created by the parent.
        if (viewType == 3) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_read_chapter_footer_pagerhf, viewGroup, false);
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.themeWhite));
            return new CanRViewHolder(mRecyclerView, view).setViewType(viewType);

        } else if (viewType == 4) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_read_chapter_adv_pagerhf, viewGroup, false);
            // A tap on these pages is forwarded to tapListener as a tap at the screen centre, so a
            // 1080-pixel-wide screen reports x = 540 after integer division.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tapListener != null) {
                        tapListener.onViewTap(v, ChannelUtils.getScreenWidth() / 2, ChannelUtils.getScreenHeight(mContext) / 2);
                    }
                }
            });
            return new CanRViewHolder(mRecyclerView, view).setViewType(viewType);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_read_exclusive_comic_pagerpf, viewGroup, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tapListener != null) {
                        tapListener.onViewTap(v, ChannelUtils.getScreenWidth() / 2, ChannelUtils.getScreenHeight(mContext) / 2);
                    }
                }
            });
            return new CanRViewHolder(mRecyclerView, view).setViewType(viewType);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_read_question_pager, viewGroup, false);
            return new CanRViewHolder(mRecyclerView, view).setViewType(viewType);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_read_video, viewGroup, false);
            return new CanRViewHolder(mRecyclerView, view).setViewType(viewType);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_read_wallpaper_info, viewGroup, false);
            return new CanRViewHolder(mRecyclerView, view).setViewType(viewType);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }


    public void setDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.doubleClickListener = onDoubleClickListener;
    }

    public void setScaleChangeListener(OnScaleChangeListener onScaleChangeListener) {
        this.scaleChangeListener = onScaleChangeListener;
    }

    public void setTapListener(OnViewTapListener tapListener) {
        this.tapListener = tapListener;
    }


    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setFlagD(boolean flagD) {
        // These setters write static PreviewConfig fields, so they affect every reader of that
        // config, not just this adapter. quickScaleEnabled is read in loadBigImage, so it applies
        // from the next big-image load.
        PreviewConfig.flagD = flagD;
    }

    public void setFlagF(boolean flagF) {
        PreviewConfig.flagF = flagF;
    }

    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
        PreviewConfig.quickScaleEnabled = quickScaleEnabled;
    }
}
