/*
 * Shows one image of a comment in a list, using one of three views: a Fresco view for still
 * images, a second Fresco view for animated GIF or animated WebP, and a subsampling view for very
 * tall or very wide images. bind finds the views and calls bindImages, which reads the size and
 * kind saved for the URL in the ImageInfoStore. When the size is unknown, loadStaticImage fetches
 * the image first. It then records the size into both the store and the CommentImage, and hands
 * over to loadGifImage or loadBigImage. Each loader tags its view with the URL, so rebinding the
 * same URL on the same view skips reloading.
 */
package com.welbeno.welsara.comment.adapter.details;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.comment.bean.CommentImage;
import com.welbeno.welsara.icartoon.ui.preview.ImageBean;
import com.welbeno.welsara.icartoon.ui.preview.ImageInfoStore;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.preview.ImageUpdateView;
import com.welbeno.welsara.icartoon.view.preview.subsampling.ImageSource;
import com.welbeno.welsara.icartoon.view.preview.subsampling.SubsamplingScaleImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

import java.io.File;

import com.cytatro.utils.DensityUtils;

/** 类描述：发布讨论--显示单张图片的item*/
public class CommentImageItem extends StatefulItem {
    /**
     * These views are looked up again on each bind that has a commentImage, so they refer to the
     * holder most recently bound.
     */
    private ImageUpdateView imageView, gifImageView;
    private SubsamplingScaleImageView bigImageView;
    /**
     * Display width and default height in pixels. Every view is laid out imageWidth wide with a
     * height that follows the image's aspect ratio. imageHeight is used only while the real size
     * is still unknown.
     */
    private int imageWidth = DensityUtils.dpToPx(328.0F), imageHeight = DensityUtils.dpToPx(315.0F);
    /**
     * Changed in place: the loaders write w, h, path and isImageBig back into this object.
     */
    private CommentImage commentImage;
    /**
     * Optional. Without it, nothing is remembered between binds and getImageBean hands out a fresh
     * bean.
     */
    private ImageInfoStore previewCache;

    /** 加载长图 */
    private void loadBigImage(final SubsamplingScaleImageView imageView, final ImageUpdateView staticImagview, final ImageBean imageBean) {
        // The image is marked big before anything else, which stops the ratio check in
        // loadStaticImage from calling here again for this CommentImage. The view is then sized
        // from the recorded width and height; update skips this when either is 0.
        commentImage.isImageBig = true;
        update(imageView, commentImage.w, commentImage.h);
        imageView.setMinimumScaleType(3);
        final String imageUrl = commentImage.url;
        // The view remembers the last URL it was given. If it matches, the image is already set on
        // this view and the load is skipped.
        String tag = imageView.getTag(R.id.image_repeat_url) == null ? "" : imageView.getTag(R.id.image_repeat_url).toString();
        if (TextUtils.equals(commentImage.url, tag)) return;
        imageView.setTag(R.id.image_repeat_url, commentImage.url);
        // Once a lookup succeeds the path is stored, so later binds take the synchronous branch
        // below.
        if (TextUtils.isEmpty(commentImage.path)) {
            // 如果路径字段为空，说明没有下载
            ChannelUtils.getCachedImageFileAsync(imageUrl, new ChannelUtils.FileCallback() {
                @Override
                public void onFileReady(final File file) {
                    // When the cached file is found, the path, the big flag and the store are all
                    // updated before display, so the next bindImages goes straight to the big
                    // view. If no file is found, the static view is shown in place of the big one.
                    if (file != null && file.exists()) {
                        commentImage.path = file.getAbsolutePath();
                        imageBean.isBig = true;
                        saveImageBean(commentImage.url, imageBean);
                        // If decoding in tiles fails, the listener removes itself and retries the
                        // same file with tiling disabled. Removing it first means a failing retry
                        // does not start yet another retry.
                        imageView.setOnImageEventListener(new SubsamplingScaleImageView.ImageEventListener() {
                            @Override
                            public void onTileLoadError(final Exception e) {
                                imageView.setOnImageEventListener(null);
                                imageView.setImage(ImageSource.fromPath(file.getAbsolutePath()).disableTiling());
                            }

                            @Override
                            public void onImageLoadError(final Exception e) {
                                imageView.setOnImageEventListener(null);
                                imageView.setImage(ImageSource.fromPath(file.getAbsolutePath()).disableTiling());
                            }
                        });
                        imageView.setImage(ImageSource.fromPath(file.getAbsolutePath()));
                    } else {
                        imageView.setVisibility(View.GONE);
                        staticImagview.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // 长路径不为空，说明已经加载过的图片
            final File file = new File(commentImage.path);
            // Runs the same display steps as the async branch, but at once, because the file path
            // is already known.
            if (file.exists()) {
                imageBean.isBig = true;
                saveImageBean(commentImage.url, imageBean);
                imageView.setOnImageEventListener(new SubsamplingScaleImageView.ImageEventListener() {
                    @Override
                    public void onTileLoadError(final Exception e) {
                        imageView.setOnImageEventListener(null);
                        imageView.setImage(ImageSource.fromPath(file.getAbsolutePath()).disableTiling());
                    }

                    @Override
                    public void onImageLoadError(final Exception e) {
                        imageView.setOnImageEventListener(null);
                        imageView.setImage(ImageSource.fromPath(file.getAbsolutePath()).disableTiling());
                    }
                });
                imageView.setImage(ImageSource.fromPath(file.getAbsolutePath()));
            }
        }
    }

    /**
     * Loads the image with animations playing automatically. Once a final image arrives, the bean
     * is flagged as a GIF and saved, so a later bindImages sizes and shows the GIF view directly.
     * Failures leave the view as it was.
     */
    private void loadGifImage(final ImageBean imageBean) {
        final String tag = gifImageView.getTag(R.id.image_repeat_url) == null ? "" : gifImageView.getTag(R.id.image_repeat_url).toString();
        if (TextUtils.equals(commentImage.url, tag)) return;
        gifImageView.setTag(R.id.image_repeat_url, commentImage.url);
        // Decoding is bounded to an imageWidth square and uses Fresco's small-image disk cache.
        // Progressive rendering and local thumbnails are off, so only the final image is drawn.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(commentImage.url)).setLocalThumbnailPreviewsEnabled(false)
                .setProgressiveRenderingEnabled(false).setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setResizeOptions(new ResizeOptions(imageWidth, imageWidth)).build();
        AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setAutoPlayAnimations(true);
        controllerBuilder.setImageRequest(imageRequest);
        // Passing the current controller lets Fresco reuse it for a recycled view instead of
        // starting from scratch.
        controllerBuilder.setOldController(gifImageView.getController());
        controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo == null) return;
                imageBean.isGif = true;
                saveImageBean(commentImage.url, imageBean);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }
        });
        gifImageView.setController(controllerBuilder.build());
    }

    /**
     * Shows the static view first. This load also serves as the probe that learns an unknown
     * image's size and picks the final view.
     */
    private void loadStaticImage(ImageBean imageBean) {
        imageView.setVisibility(View.VISIBLE);
        bigImageView.setVisibility(View.GONE);
        gifImageView.setVisibility(View.GONE);
        String tag = imageView.getTag(R.id.image_repeat_url) == null ? "" : imageView.getTag(R.id.image_repeat_url).toString();
        if (TextUtils.equals(commentImage.url, tag)) return;
        imageView.setTag(R.id.image_repeat_url, commentImage.url);
        // setForceStaticImage decodes only the first frame, even of animated files, so this view
        // never animates; playback is left to loadGifImage.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(commentImage.url)).setLocalThumbnailPreviewsEnabled(false)
                .setProgressiveRenderingEnabled(false).setImageDecodeOptions(ImageDecodeOptions.newBuilder().setForceStaticImage(true).build())
                .setCacheChoice(ImageRequest.CacheChoice.SMALL).setResizeOptions(new ResizeOptions(imageWidth, imageWidth)).build();
        AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setAutoPlayAnimations(false);
        controllerBuilder.setImageRequest(imageRequest);
        controllerBuilder.setOldController(imageView.getController());
        controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo == null) return;
                if (isUsed()) return;
                // The decoded size is recorded on both the CommentImage and the stored bean, so
                // later binds can size views before loading.
                commentImage.w = imageInfo.getWidth();
                commentImage.h = imageInfo.getHeight();
                imageBean.width = imageInfo.getWidth();
                imageBean.height = imageInfo.getHeight();
                saveImageBean(commentImage.url, imageBean);

                update(imageView, commentImage.w, commentImage.h);
                update(gifImageView, commentImage.w, commentImage.h);
                // The ratio is height over width. A 1000x4000 image gives 4.0 and a 4000x600 image
                // gives 0.15, and both switch to the big view. A 1000x1500 image gives 1.5 and
                // stays here. Because isImageBig is set inside loadBigImage, the switch happens
                // once per CommentImage.
                float ratio = commentImage.h * 1.0f / commentImage.w;
                if ((ratio >= 3.0F || ratio <= 0.2F) && !commentImage.isImageBig) {
                    bigImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    gifImageView.setVisibility(View.GONE);
                    loadBigImage(bigImageView, imageView, imageBean);
                } else {
                    bigImageView.setVisibility(View.GONE);
                    // Animated formats, judged by commentImage.imageFormat, move to the GIF view;
                    // every other format stays on the static view already loaded.
                    if ("GIF".equals(commentImage.imageFormat) || "WEBP_ANIMATED".equals(commentImage.imageFormat)) {
                        gifImageView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        loadGifImage(imageBean);
                    } else {
                        gifImageView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }
        });
        imageView.setController(controllerBuilder.build());
    }

    /**
     * All three views are reset to the static layout before choosing, because a recycled holder
     * may still show the GIF or big view of another item.
     */
    private void bindImages(final int position) {
        gifImageView.setVisibility(View.GONE);
        bigImageView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        bigImageView.setCanScale(false);

        ImageBean imageBean = getImageBean(commentImage.url);
        // A stored width and height above 0 mean an earlier load already probed this URL, so the
        // matching view is chosen directly. Otherwise both views get an imageWidth by imageHeight
        // box and loadStaticImage probes the image.
        if (imageBean.width > 0 && imageBean.height > 0) {
            if (imageBean.isGif) {
                update(gifImageView, imageBean.width, imageBean.height);
                gifImageView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                bigImageView.setVisibility(View.GONE);
                loadGifImage(imageBean);
            } else if (imageBean.isBig) {
                bigImageView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                gifImageView.setVisibility(View.GONE);
                loadBigImage(bigImageView, imageView, imageBean);
            } else {
                update(imageView, imageBean.width, imageBean.height);
                loadStaticImage(imageBean);
            }
        } else {
            update(imageView, imageWidth, imageHeight);
            update(gifImageView, imageWidth, imageHeight);
            loadStaticImage(imageBean);
        }
    }

    @Override
    public void bind(@NonNull ViewHolder holder, int position) {
        // Without a CommentImage nothing is bound, and the views keep their previous content.
        if (commentImage == null) {
            return;
        }
        bigImageView = holder.findView(R.id.home_image_big);
        imageView = holder.findView(R.id.home_image);
        gifImageView = holder.findView(R.id.image_gif);
        bindImages(position);
    }

    public ImageBean getImageBean(String url) {
        // Without a store this returns a fresh ImageBean, so callers get no remembered size or
        // kind.
        return previewCache == null ? new ImageBean() : previewCache.getImageInfo(url);
    }

    public void update(View v, int w, int h) {
        // Width is fixed to imageWidth and height scales by h/w. With imageWidth at 984 px, a
        // 1000x500 image becomes 984x492. A zero side leaves the layout unchanged.
        if (h == 0 || w == 0) return;
        int imgHeight = (int) (h * 1.0f / w * imageWidth);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = imgHeight;
        lp.width = imageWidth;
        v.setLayoutParams(lp);
    }

    public void saveImageBean(String url, ImageBean bean) {
        // When no store is set, nothing is saved and no error is raised.
        if (previewCache != null) {
            previewCache.saveImageInfo(url, bean);
        }
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_comment_content;
    }

    public CommentImage getCommentImage() {
        return commentImage;
    }

    /**
     * Must be set before bind; the loaders later write into this same object.
     */
    public void setCommentImage(CommentImage commentImage) {
        this.commentImage = commentImage;
    }

    public void setPreviewCache(ImageInfoStore previewCache) {
        this.previewCache = previewCache;
    }
}
