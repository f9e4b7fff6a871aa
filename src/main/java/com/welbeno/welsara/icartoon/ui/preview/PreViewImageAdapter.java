/*
 * Pager adapter that shows one zoomable image per URL or local path, using either a Fresco-backed
 * PhotoDraweeView or a tiling SubsamplingScaleImageView. A new image is first loaded in the normal
 * view. When the decoded image turns out to be at least three times taller than wide, its
 * ImageBean in the per-URL map is marked big and the page switches to the tiling view, fed from a
 * local or cached file. The map outlives individual pages, so a page rebuilt later goes straight
 * to the tiling view. Taps on either view go to the single ItemTapListener.
 */
package com.welbeno.welsara.icartoon.ui.preview;

import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.preview.OnViewTapListener;
import com.welbeno.welsara.icartoon.view.preview.PhotoDraweeView;
import com.welbeno.welsara.icartoon.view.preview.subsampling.ImageSource;
import com.welbeno.welsara.icartoon.view.preview.subsampling.ImageViewState;
import com.welbeno.welsara.icartoon.view.preview.subsampling.SubsamplingScaleImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.cytatro.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreViewImageAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied, so deleteImage edits the caller's list; null is treated as
     * empty.
     */
    private List<String> urls;
    private ItemTapListener listener;

    public PreViewImageAdapter() {
    }

    public PreViewImageAdapter(List<String> urls) {
        this.urls = urls;

    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls != null ? urls.size() : 0;
    }

    /**
     * Returns an empty string for a position past the end or when no list is set.
     */
    public String getItem(final int position) {
        if (urls != null && urls.size() > position) {
            return urls.get(position);
        }

        return "";
    }

    @Override
    public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        return view == object;
    }


    @Override
    public int getItemPosition(final Object object) {

        // Every page is reported as changed, so notifyDataSetChanged after a delete rebuilds all
        // live pages instead of keeping views bound to old positions.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        // Inflated without a parent and then added with full-size layout params; if adding fails,
        // the error is printed and the view is still returned as the page key.
        final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_preview_image, null);
        PhotoDraweeView image = view.findViewById(R.id.image);
        final SubsamplingScaleImageView imageBig = view.findViewById(R.id.image_big);

        setPhotoViewUrl(getItem(position), image, imageBig);
        try {
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Cache of ImageBean per URL string. Entries are never removed, so the isBig flag survives
     * page rebuilds and deletions.
     */
    private Map<String, ImageBean> map = new HashMap<>();

    private ImageBean getImageInfo(String id) {
        ImageBean bean = map.get(id);

        if (bean == null) {
            bean = new ImageBean();
            bean.url = id;
            // Anything not starting with "http" is taken as a local file path: "/sdcard/a.jpg"
            // gets path set, while an https URL leaves path null.
            if (!id.startsWith("http") && !id.startsWith("https")) {

                bean.path = id;
            }
            map.put(id, bean);
        }

        return bean;
    }

    private void saveImageInfo(String id, ImageBean bean) {
        map.put(id, bean);
    }

    private void setPhotoViewUrl(final String url, final PhotoDraweeView image, final SubsamplingScaleImageView imageBig) {
        final ImageBean imageInfo = getImageInfo(url);

        // Only an image already measured as tall goes straight to the tiling view; an image seen
        // for the first time always starts in the normal view.
        if (imageInfo.isBig) {
            image.setVisibility(View.GONE);
            imageBig.setVisibility(View.VISIBLE);
            loadBigImage(imageInfo, image, imageBig);
            imageBig.setOnTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (listener != null) {
                        listener.onTap(view);
                    }
                }
            });
        } else {
            image.setVisibility(View.VISIBLE);
            imageBig.setVisibility(View.GONE);


            loadNormalImage(imageInfo, image, imageBig);

            image.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (listener != null) {
                        listener.onTap(view);
                    }

                }
            });
        }
    }

    private void loadBigImage(final ImageBean imageBean, final PhotoDraweeView image, final SubsamplingScaleImageView imageBig) {

        // Pinch, quick-scale and pan zoom are all enabled, and the double-tap zoom duration is set
        // to 100.
        imageBig.setQuickScaleEnabled(true);
        imageBig.setZoomEnabled(true);
        imageBig.setPanEnabled(true);
        imageBig.setDoubleTapZoomDuration(100);
        imageBig.setMinimumScaleType(2);
        imageBig.setDoubleTapZoomDpi(2);
        // A known local path is used only if the file exists; otherwise the normal view is shown
        // again and the tiling view hidden.
        if (!TextUtils.isEmpty(imageBean.path)) {
            File file = new File(imageBean.path);
            if (file.exists()) {

                final String uri = "file://" + imageBean.path;
                // On a full-image or tile load error, the listener removes itself and reloads the
                // same file without the initial view state. Removing it first means a second
                // failure does not trigger another retry.
                imageBig.setOnImageEventListener(new SubsamplingScaleImageView.ImageEventListener() {

                    @Override
                    public void onImageLoadError(final Exception e) {
                        // if fail,just try to load origin image for long picture
                        imageBig.setOnImageEventListener(null);
                        imageBig.setImage(ImageSource.uri(uri).tilingEnabled());
                    }

                    @Override
                    public void onTileLoadError(final Exception e) {
                        // if fail,just try to load origin image for long picture
                        imageBig.setOnImageEventListener(null);
                        imageBig.setImage(ImageSource.uri(uri).tilingEnabled());
                    }
                });
                imageBig.setImage(ImageSource.uri(uri).tilingEnabled(), new ImageViewState(0, new PointF(0, 0), 0));
            } else {
                image.setVisibility(View.VISIBLE);
                imageBig.setVisibility(View.GONE);

            }
        } else {
            // For a remote URL, its cached file is looked up asynchronously; with no file, the
            // page falls back to the normal view.
            ChannelUtils.getCachedImageFileAsync(imageBean.url, new ChannelUtils.FileCallback() {
                @Override
                public void onFileReady(File file) {
                    if (file == null || !file.exists()) {
                        image.setVisibility(View.VISIBLE);
                        imageBig.setVisibility(View.GONE);

                    } else {
                        final String uri = "file://" + file.getAbsolutePath();
                        imageBig.setOnImageEventListener(new SubsamplingScaleImageView.ImageEventListener() {

                            @Override
                            public void onImageLoadError(final Exception e) {
                                // if fail,just try to load origin image for long picture
                                imageBig.setOnImageEventListener(null);
                                imageBig.setImage(ImageSource.uri(uri).tilingEnabled());
                            }

                            @Override
                            public void onTileLoadError(final Exception e) {
                                // if fail,just try to load origin image for long picture
                                imageBig.setOnImageEventListener(null);
                                imageBig.setImage(ImageSource.uri(uri).tilingEnabled());
                            }
                        });
                        imageBig.setImage(ImageSource.uri(uri).tilingEnabled(), new ImageViewState(0, new PointF(0, 0), 0));

                    }
                }
            });
        }
    }

    private void loadNormalImage(final ImageBean imageBean, final PhotoDraweeView image, final SubsamplingScaleImageView imageBig) {
        // Decoding is bounded to a screen-width square by ResizeOptions, and the source is the
        // local file when path is set, otherwise the URL.
        int width = ChannelUtils.getScreenWidth();

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(TextUtils.isEmpty(imageBean.path) ? Uri.parse(imageBean.url) : Uri.parse("file://" + imageBean.path))
                .setCacheChoice(
                        ImageRequest.CacheChoice.SMALL
                )
                .setResizeOptions(new ResizeOptions(width, width))
                .build();


        AbstractDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setAutoPlayAnimations(true);
        controller.setImageRequest(imageRequest);
        // Passing the view's current controller lets Fresco reuse it when the page is loaded
        // again.
        controller.setOldController(image.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (imageInfo == null) {
                    return;
                }
                int w = imageInfo.getWidth();
                int h = imageInfo.getHeight();
                // Height over width in float: 1080x4000 gives about 3.7 and switches to the tiling
                // view, while 1080x1920 gives about 1.78 and stays. A zero width with a nonzero
                // height gives Infinity, which also counts as tall.
                float ratio = ((float) h) / ((float) w);


                // very tall images switch to the subsampling view
                if (ratio >= 3) {
                    imageBean.isBig = true;

                    // Recording isBig in the map makes later rebuilds of this page skip the normal
                    // load.
                    saveImageInfo(imageBean.url, imageBean);

                    image.setVisibility(View.GONE);
                    imageBig.setVisibility(View.VISIBLE);
                    loadBigImage(imageBean, image, imageBig);
                } else {
                    image.update(imageInfo.getWidth(), imageInfo.getHeight());
                }

                LogUtils.log(imageInfo.getWidth() + "onFinalImageSet" + imageInfo.getHeight());

            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                LogUtils.log("onIntermediateImageSet" + id);


            }
        });


        image.setController(controller.build());
    }

    /**
     * Does nothing without a list; otherwise it removes the first equal entry and forces every
     * page to rebuild.
     */
    public void deleteImage(String url) {
        if (urls != null) {
            urls.remove(url);
            notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Each page key is the inflated view itself, so a direct cast is enough to remove it.
        container.removeView((View) object);
    }


    public void setListener(ItemTapListener listener) {
        this.listener = listener;
    }

    public interface ItemTapListener {
        void onTap(View view);
    }


}
