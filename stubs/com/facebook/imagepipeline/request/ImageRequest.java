// Stand-in for Fresco's ImageRequest: what to load (the URI) and how (size, postprocessor, which
// disk cache, listener).
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.listener.BaseRequestListener;

/**
 * Unlike Fresco's, this stub keeps identity equality: two requests built alike are not equal.
 */
public class ImageRequest {

    public enum CacheChoice { SMALL, DEFAULT }

    private final Uri sourceUri;
    private final CacheChoice cacheChoice;
    private final ResizeOptions resizeOptions;
    private final BasePostprocessor postprocessor;
    private final ImageDecodeOptions imageDecodeOptions;
    private final BaseRequestListener requestListener;
    private final boolean progressiveRenderingEnabled;
    private final boolean localThumbnailPreviewsEnabled;

    ImageRequest(ImageRequestBuilder builder) {
        sourceUri = builder.sourceUri;
        cacheChoice = builder.cacheChoice;
        resizeOptions = builder.resizeOptions;
        postprocessor = builder.postprocessor;
        imageDecodeOptions = builder.imageDecodeOptions;
        requestListener = builder.requestListener;
        progressiveRenderingEnabled = builder.progressiveRenderingEnabled;
        localThumbnailPreviewsEnabled = builder.localThumbnailPreviewsEnabled;
    }

    public static ImageRequest fromUri(Uri uri) {
        return uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).build();
    }

    public static ImageRequest fromUri(String uriString) {
        return uriString == null || uriString.length() == 0 ? null : fromUri(Uri.parse(uriString));
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public CacheChoice getCacheChoice() {
        return cacheChoice;
    }

    public ResizeOptions getResizeOptions() {
        return resizeOptions;
    }

    public BasePostprocessor getPostprocessor() {
        return postprocessor;
    }

    public ImageDecodeOptions getImageDecodeOptions() {
        return imageDecodeOptions;
    }

    public BaseRequestListener getRequestListener() {
        return requestListener;
    }

    public boolean getProgressiveRenderingEnabled() {
        return progressiveRenderingEnabled;
    }

    public boolean getLocalThumbnailPreviewsEnabled() {
        return localThumbnailPreviewsEnabled;
    }

    @Override
    public String toString() {
        // Fresco's toString also lists the other settings; this one shows only the URI.
        return "ImageRequest{" + sourceUri + "}";
    }
}
