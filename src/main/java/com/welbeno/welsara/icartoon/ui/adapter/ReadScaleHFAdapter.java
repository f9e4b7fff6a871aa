/*
 * Binds comic reading pages in a RecyclerView, choosing for each page among three views in one
 * item: an ordinary drawee for static images, a drawee for animated GIF or WebP, and a subsampling
 * view for very tall or wide images. setChildView wires the danmu layer and the failure panel,
 * then bindImageItem picks a loader from the size and flags stored on the ReadBean. The loaders
 * share a repeat-URL tag on each view to skip reloading the same URL, and prefer the bean's local
 * path until a failure sets isLocalFail. ImageControllerListener and BigImageFileCallback call
 * back into the package-private helpers here to switch views and show failures.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.welbeno.welsara.icartoon.view.preview.ImageUpdateView;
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
import com.cytatro.utils.NetworkUtils;
import com.cytatro.utils.LogUtils;

import java.io.File;
import java.util.Map;

public class ReadScaleHFAdapter extends BaseReadHFAdapter {

    /**
     * Screen width, used as both bounds of every Fresco resize and as the size limit passed to
     * computeScale.
     */
    final int maxImageSize = ChannelUtils.getScreenWidth();

    /**
     * Item height used while a page's real size is still unknown.
     */
    private final int defaultImageHeight = ToastHelper.getInstance().dpToPx(600);

    public ReadScaleHFAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_read_scale, 0, 0);
    }

    final void resolveImageFormat(ReadBean bean, String safeUrl) {
        try {
            if (!TextUtils.isEmpty(bean.imageFormat)) {
                return;
            }
            if (safeUrl.startsWith("file://")) {
                ImageFormat imageFormat = ImageFormatChecker.getImageFormat(safeUrl.replace("file://",""));
                if (imageFormat != null) {
                    bean.imageFormat = imageFormat.getName();
                }
            } else {
                ChannelUtils.getCachedImageFileAsync(safeUrl, new ChannelUtils.FileCallback() {
                    @Override
                    public void onFileReady(File file) {
                        if (file != null && file.exists()) {
                            ImageFormat imageFormat = ImageFormatChecker.getImageFormat(file.getAbsolutePath());
                            if (imageFormat != null) {
                                bean.imageFormat = imageFormat.getName();
                            }
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final void loadBigImage(final SubsamplingScaleImageView bigImageView, final ReadBean bean, final ImageUpdateView imageView) {
        // The minimum scale type chosen depends on the result update reports after sizing the view
        // to the bean.
        if (update(bigImageView, bean.w, bean.h)) {
            bigImageView.setMinimumScaleType(2);
        } else {
            bigImageView.setMinimumScaleType(3);
        }
        boolean isRepeat;

        final String safeUrl = bean.url;
        // The view's repeat-URL tag holds the last URL loaded into it. A matching non-empty URL
        // means the view already shows this page, so nothing is reloaded; an empty URL never
        // counts as a repeat.
        String tag = bigImageView.getTag(R.id.image_repeat_url) == null ? "" : bigImageView.getTag(R.id.image_repeat_url).toString();
        if (!TextUtils.isEmpty(bean.url) && TextUtils.equals(tag, safeUrl)) {
            isRepeat = true;
        } else {
            isRepeat = false;
            bigImageView.setTag(R.id.image_repeat_url, safeUrl);
        }
        if (isRepeat) {
            return;
        }
        // Stops when isImageMissing reports the bean, after the tag has already been written.
        if (isImageMissing(bean)) {
            return;
        }
        // Uses the local path first unless an earlier failure set isLocalFail. An existing file
        // loads directly, while a path with no file on disk loads nothing.
        if (!bean.isLocalFail && !TextUtils.isEmpty(bean.path)) {
            final File file = new File(bean.path);
            if (file.exists()) {
                bean.isBigImage = true;
                // Same one-retry listener as BigImageEventListener: it removes itself before
                // retrying with retry mode, so a second error does not loop.
                bigImageView.setOnImageEventListener(new SubsamplingScaleImageView.ImageEventListener() {
                    @Override
                    public void onImageLoadError(Exception e) {
                        bigImageView.setOnImageEventListener(null);
                        setBigImageSource(bigImageView, file.getAbsolutePath(), true);
                    }

                    @Override
                    public void onTileLoadError(Exception e) {
                        bigImageView.setOnImageEventListener(null);
                        setBigImageSource(bigImageView, file.getAbsolutePath(), true);
                    }
                });
                setBigImageSource(bigImageView, file.getAbsolutePath(), false);
            }
        } else {
            // With no usable local path, BigImageFileCallback shows the cached file, or falls back
            // to the ordinary view when nothing is cached.
            ChannelUtils.getCachedImageFileAsync(safeUrl, new BigImageFileCallback(this,bean, bigImageView, imageView));
        }
    }


    /**
     * Loads the animated overlay with autoplay on and without the static-only decode used for
     * ordinary images. The repeat-URL tag skips a reload of the same URL.
     */
    final void loadGifImage(final CanHolderHelper helper, final int position, final ReadBean bean) {
        final ImageUpdateView imageView = helper.getView(R.id.image_gif);
        boolean isRepeat;
        String tag = imageView.getTag(R.id.image_repeat_url) == null ? "" : imageView.getTag(R.id.image_repeat_url).toString();
        if (!TextUtils.isEmpty(bean.url) && TextUtils.equals(tag, bean.url)) {
            isRepeat = true;
        } else {
            isRepeat = false;
            imageView.setTag(R.id.image_repeat_url, bean.url);
        }
        if (isRepeat) {
            return;
        }
        if (isImageMissing(bean)) {
            return;
        }

        ImageRequest request;
        // Same source choice as the other loaders: the local file unless isLocalFail is set,
        // otherwise bean.url, each resized to at most maxImageSize per side.
        if (!bean.isLocalFail && !TextUtils.isEmpty(bean.path)) {
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + bean.path))
                    .setLocalThumbnailPreviewsEnabled(false)
                    .setProgressiveRenderingEnabled(false)
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                    .setResizeOptions(new ResizeOptions(maxImageSize, maxImageSize))
                    .setRequestListener(createRequestListener(bean))
                    .build();
        } else {
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bean.url))
                    .setLocalThumbnailPreviewsEnabled(false)
                    .setProgressiveRenderingEnabled(false)
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                    .setResizeOptions(new ResizeOptions(maxImageSize, maxImageSize))
                    .setRequestListener(createRequestListener(bean))
                    .build();

        }
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setAutoPlayAnimations(true);
        builder.setImageRequest(request);
        // Passing the old controller lets Fresco reuse it for this view.
        builder.setOldController(imageView.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (imageInfo == null) {
                    return;
                }
                // Marks the bean so later binds send it straight to this loader.
                bean.isGifImage = true;
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Clearing the tag lets the next bind retry this URL instead of treating it as a
                // repeat.
                imageView.setTag(R.id.image_repeat_url, null);
                // The error shows only when no static frame of this page is left on screen.
                View image = helper.getView(R.id.image);
                if (image.getTag() == bean && image.getVisibility() != View.VISIBLE) {
                    showLoadFailure(helper, false);
                }
            }


        });
        imageView.setController(builder.build());
    }

    /*设置普通图片*/
    private void loadNormalImage(CanHolderHelper helper, ReadBean bean, boolean isClickLoadTextAgain, int position) {
        // isClickLoadTextAgain, set by the retry button, bypasses the repeat-URL check, so a
        // failed page can be reloaded even with the same URL.
        final ImageUpdateView imageView = helper.getView(R.id.image);
        boolean isRepeat;
        String tag = imageView.getTag(R.id.image_repeat_url) == null ? "" : imageView.getTag(R.id.image_repeat_url).toString();
        if (!TextUtils.isEmpty(bean.url) && TextUtils.equals(tag, bean.url)) {
            isRepeat = true;
        } else {
            isRepeat = false;
            imageView.setTag(R.id.image_repeat_url, bean.url);
        }
        if (isRepeat && !isClickLoadTextAgain) {
            return;
        }
        final SubsamplingScaleImageView bigImageView = helper.getView(R.id.image_big);
        // Resets the item to the ordinary view before loading; ImageControllerListener may switch
        // to the subsampling view once the decoded size is known.
        setViewVisibility(bigImageView, View.GONE);
        imageView.setVisibility(View.VISIBLE);
        App.getInstance().getAppInit().handleImageUrl(bean.getSourceUrl());

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.place_holder_pci_cache_shape_load_bg_normal, ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFailureImage(R.drawable.place_holder_pci_cache_shape_load_bg_normal, ScalingUtils.ScaleType.FIT_XY);

        // A missing image shows the placeholder drawable and stops. The repeat tag is already set,
        // so a later bind with the same URL and no retry does nothing.
        if (isImageMissing(bean)) {
            ImageLoader.getInstance().setResourceImage(imageView, R.drawable.place_holder_pci_cache_shape_load_bg_normal);
            return;
        }
        ImageRequest request;
        // Prefers the downloaded file at bean.path until a failure sets isLocalFail, then falls
        // back to bean.url.
        if (!bean.isLocalFail && !TextUtils.isEmpty(bean.path)) {
            LogUtils.log("file://" + bean.path);
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + bean.path))
                    .setLocalThumbnailPreviewsEnabled(false)
                    .setProgressiveRenderingEnabled(false)
                    .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                            .setForceStaticImage(true)
                            .build())
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                    .setResizeOptions(new ResizeOptions(maxImageSize, maxImageSize))
                    .setRequestListener(createRequestListener(bean))
                    .build();
        } else {
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bean.url))
                    .setLocalThumbnailPreviewsEnabled(false)
                    .setProgressiveRenderingEnabled(false)
                    .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                            .setForceStaticImage(true)
                            .build())
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                    .setResizeOptions(new ResizeOptions(maxImageSize, maxImageSize))
                    .setRequestListener(createRequestListener(bean))
                    .build();
        }
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Autoplay is off and decoding is forced static, so animated pages show a still frame here
        // while loadGifImage animates the overlay.
        builder.setAutoPlayAnimations(false);
        builder.setImageRequest(request);
        builder.setOldController(imageView.getController());
        String safeUrl = request.getSourceUri().toString();
        builder.setControllerListener(new ImageControllerListener(
                this, helper, bean, safeUrl, imageView, bigImageView, position, isClickLoadTextAgain));
        imageView.setController(builder.build());
    }

    /**
     * Resets the item first: the failure panel is hidden and sized to screen width by the default
     * height, the overlay and big views are hidden, the ordinary image is shown and zoom is off. A
     * bean with a positive size is routed by its flags: big image first, then GIF, then ordinary.
     * If w or h is zero or less, for example w=720 and h=0, every view takes the default size and
     * the ordinary loader runs.
     */
    private void bindImageItem(CanHolderHelper helper, ReadBean bean, boolean isErrorAgain, int position) {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        ReadFailStateHolder.setOffsets(helper, screenWidth, defaultImageHeight);
        ReadFailStateHolder.updateVisibility(helper, View.GONE);
        helper.setVisibility(R.id.image_gif, View.GONE);
        helper.setVisibility(R.id.image_big, View.GONE);
        helper.setVisibility(R.id.image, View.VISIBLE);
        ImageUpdateView simpleDraweeView = helper.getView(R.id.image);
        ImageUpdateView gifImageView = helper.getView(R.id.image_gif);
        SubsamplingScaleImageView bigImageView = helper.getView(R.id.image_big);
        bigImageView.setCanScale(false);
        if (bean.w > 0 && bean.h > 0) {
            update(helper.getView(R.id.flReadItem), bean.w, bean.h);
            if (bean.isBigImage) {
                setViewVisibility(bigImageView, View.VISIBLE);
                simpleDraweeView.setVisibility(View.GONE);
                loadBigImage(bigImageView, bean, simpleDraweeView);
            } else if (bean.isGifImage) {
                setViewVisibility(gifImageView, View.VISIBLE);
                simpleDraweeView.setVisibility(View.GONE);
                bigImageView.setVisibility(View.GONE);
                update(gifImageView, bean.w, bean.h);
                loadGifImage(helper, position, bean);
            } else {
                update(simpleDraweeView, bean.w, bean.h);
                loadNormalImage(helper, bean, isErrorAgain, position);
            }
        } else {
            update(helper.getView(R.id.flReadItem), screenWidth, defaultImageHeight);
            update(simpleDraweeView, screenWidth, defaultImageHeight);
            update(gifImageView, screenWidth, defaultImageHeight);
            loadNormalImage(helper, bean, isErrorAgain, position);
        }
    }

    /**
     * A null view is ignored. recycle turns on the source's retry mode, which the error listeners
     * use for their single retry.
     */
    final void setBigImageSource(SubsamplingScaleImageView bigImageView, String path, boolean recycle) {
        if (bigImageView == null) {
            return;
        }
        ImageSource imageSource = ImageSource.fromPath(path);
        if (recycle) {
            imageSource.enableRetryMode();
        }
        bigImageView.setImage(imageSource);
    }

    /**
     * A null view is ignored, and visibility is written only when it differs from the current
     * value.
     */
    final void setViewVisibility(View bigImageView, int visibility) {
        if (bigImageView == null) {
            return;
        }
        if (visibility != bigImageView.getVisibility()) {
            bigImageView.setVisibility(visibility);
        }
    }

    /**
     * With a network it shows the generic failure text plus the feedback button and spacer;
     * offline it shows the network failure text with both hidden. isErrorAgain adds a toast for a
     * failed retry.
     */
    final void showLoadFailure(CanHolderHelper helper, boolean isErrorAgain) {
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
        if (isErrorAgain) {
            ToastHelper.getInstance().showToast(R.string.rest_load_iamge_fail);
        }
    }

    @Override
    public void clear() {
        // header and footer are dropped before the base clear runs.
        header = null;
        footer = null;
        super.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Types 1 and 2 from the base adapter are kept. Any other position takes its bean's own
        // type, or the base type when the position has no child item; onCreateViewHolder maps
        // types 3 to 8 to their own layouts.
        int supperType = super.getItemViewType(position);
        return supperType == 1 || supperType == 2
                ? supperType
                : getChildItem(position) == null ? supperType : getChildItem(position).type;
    }

    @Override
    protected void setChildView(CanHolderHelper helper, int position, final ReadBean bean) {
        super.setChildView(helper, position, bean);
        com.cytatro.utils.LogUtils.log("tracer Enter ReadScaleHFAdapter setChildView position : " + position);
        ImageUpdateView simpleDraweeView = helper.getView(R.id.image);
        // The bean is tagged before the null check; loadGifImage's failure handler compares this
        // tag to tell whether the view still shows that page.
        simpleDraweeView.setTag(bean);
        if (bean == null) {
            return;
        }
        final DanmuLayout danmuLayout = helper.getView(R.id.danmu_layout);
        // Danmu uses the 1-based page number pageIndex + 1, as does the error text below.
        bindDanmuLayout(danmuLayout, bean.pageIndex + 1, bean.getChapterId());
        addDanmuLayout(danmuLayout, position);

        prepareImage(bean);

        final String content = mContext.getString(R.string.read_load_error, bean.comicName, bean.getChapterName(),
                bean.pageIndex + 1);

        View.OnClickListener tryAgainListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps bean.url for the alternate URL from ImageDomainResolver and rebinds
                // with isErrorAgain true. That bypasses the repeat check and adds a toast if the
                // load fails again.
                String localUrl = ImageDomainResolver.resolveAltChapterUrl(bean);
                bean.url = localUrl;
                bindImageItem(helper, bean, true, position);
            }
        };

        View.OnClickListener feedbackListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = mContext.getString(R.string.read_load_error1,
                        bean.comicName, bean.getChapterName(), bean.pageIndex + 1);
                // Opens feedback prefilled with the comic, chapter and page number.
                UserFeedBackActivity.startActivity(mContext, 0, message, false);
            }
        };
        ReadFailStateHolder.attach(helper);
        ReadFailStateHolder.setTipText(helper, content);
        ReadFailStateHolder.setFeedbackClickListener(helper, feedbackListener);
        ReadFailStateHolder.setTryAgainClickListener(helper, tryAgainListener);

        // Binding runs last, after the failure panel has its text and listeners.
        bindImageItem(helper, bean, false, position);

        com.cytatro.utils.LogUtils.log("tracer Exit ReadScaleHFAdapter setChildView bean.addr : " + bean.addr);
    }

    @Override
    public CanRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 3 to 8 inflate their own layouts without attaching them to the parent, and the
        // footer type also gets the theme white background. Any other type uses the base holder.
        if (viewType == 3) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_read_chapter_footer, parent, false);
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.themeWhite));
            return new CanRViewHolder(mRecyclerView, view).setViewType(viewType);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_read_chapter_adv, parent, false);
            return new CanRViewHolder(mRecyclerView, view).setViewType(viewType);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_read_exclusive_comic, parent, false);
            return new CanRViewHolder(mRecyclerView, view).setViewType(viewType);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_read_question, parent, false);
            return new CanRViewHolder(mRecyclerView, view).setViewType(viewType);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_read_video, parent, false);
            return new CanRViewHolder(mRecyclerView, view).setViewType(viewType);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_read_wallpaper_info, parent, false);
            return new CanRViewHolder(mRecyclerView, view).setViewType(viewType);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @NonNull
    private BaseRequestListener createRequestListener(final ReadBean bean) {
        return new BaseRequestListener() {
            @Override
            public void onProducerFinishWithSuccess(String requestId, String producerName, @Nullable Map<String, String> extraMap) {
                // On success the producer's extra map is reported and passed with bean.url to the
                // page listener; on failure only a null report is made.
                dispatchReport(extraMap);
                notifyPageListener(extraMap, bean.url, bean);
            }

            @Override
            public void onProducerFinishWithFailure(String requestId, String producerName, Throwable throwable, @Nullable Map<String, String> extraMap) {
                dispatchReport(null);
            }


            @Override
            public boolean requiresExtraMap(String requestId) {
                // Asks Fresco to hand each producer's extra map to the callbacks above.
                return true;
            }
        };
    }


    @Override
    public long getItemId(int position) {
        // The item's hashCode serves as its id, so two items with equal hashes share an id.
        return getItem(position).hashCode();
    }
}
