package com.welbeno.welsara.icartoon.view.preview.subsampling;

import android.net.Uri;

/**
 * Where a SubsamplingScaleImageView takes its image from: a file path or a uri.
 */
public class ImageSource {
    private static final String FILE_SCHEME = "file://";

    private final Uri uri;
    private boolean retryMode;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource fromPath(String path) {
        return new ImageSource(Uri.parse(path.startsWith("/") ? FILE_SCHEME + path : path));
    }

    public static ImageSource uri(String uri) {
        return fromPath(uri);
    }

    /**
     * The view decodes every image whole, at a sample size that fits its width, so tiling is
     * never used; these keep the callers' chains.
     */
    public ImageSource disableTiling() {
        return this;
    }

    public ImageSource tilingEnabled() {
        return this;
    }

    /**
     * A second attempt after a failed decode: the image is decoded at a lower resolution.
     */
    public ImageSource enableRetryMode() {
        retryMode = true;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isRetryMode() {
        return retryMode;
    }
}
