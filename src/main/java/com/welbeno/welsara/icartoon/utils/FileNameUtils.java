package com.welbeno.welsara.icartoon.utils;

/**
 * File names made from urls.
 */
public class FileNameUtils {

    /**
     * A stable name for the url's content (its MD5), without an extension.
     */
    public static String fromUrl(String url) {
        return ContentUidUtils.getUid(url);
    }
}
