// Stand-in for PictureSelector's PictureMimeType: media kinds and MIME helpers.
package com.luck.picture.lib.config;

import android.text.TextUtils;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /** True for a content:// URI string. */
    public static boolean isContent(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("content://");
    }

    /** ".png", ".gif", ".webp"... for an image MIME type; ".jpg" when unknown. */
    public static String getLastImgSuffix(String mimeType) {
        if (TextUtils.isEmpty(mimeType) || !mimeType.startsWith("image/")) {
            return ".jpg";
        }
        String sub = mimeType.substring("image/".length());
        return "jpeg".equals(sub) || sub.isEmpty() ? ".jpg" : "." + sub;
    }
}
