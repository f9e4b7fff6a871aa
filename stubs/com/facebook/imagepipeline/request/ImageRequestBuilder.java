// Stand-in for Fresco's ImageRequestBuilder: builds an ImageRequest.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.listener.BaseRequestListener;

public class ImageRequestBuilder {

    Uri sourceUri;
    ImageRequest.CacheChoice cacheChoice = ImageRequest.CacheChoice.DEFAULT;
    ResizeOptions resizeOptions;
    BasePostprocessor postprocessor;
    ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.defaults();
    BaseRequestListener requestListener;
    boolean progressiveRenderingEnabled;
    boolean localThumbnailPreviewsEnabled;

    private ImageRequestBuilder(Uri sourceUri) {
        if (sourceUri == null) {
            throw new NullPointerException("source uri");
        }
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public ImageRequestBuilder setCacheChoice(ImageRequest.CacheChoice cacheChoice) {
        this.cacheChoice = cacheChoice;
        return this;
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    public ImageRequestBuilder setPostprocessor(BasePostprocessor postprocessor) {
        this.postprocessor = postprocessor;
        return this;
    }

    public ImageRequestBuilder setImageDecodeOptions(ImageDecodeOptions imageDecodeOptions) {
        this.imageDecodeOptions = imageDecodeOptions;
        return this;
    }

    public ImageRequestBuilder setRequestListener(BaseRequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) {
        this.progressiveRenderingEnabled = enabled;
        return this;
    }

    public ImageRequestBuilder setLocalThumbnailPreviewsEnabled(boolean enabled) {
        this.localThumbnailPreviewsEnabled = enabled;
        return this;
    }

    /**
     * Fresco's build rejects malformed resource or asset URIs; this stub builds a request from any
     * non-null URI.
     */
    public ImageRequest build() {
        return new ImageRequest(this);
    }
}
