/*
 * Sorts local files by extension, ignoring case: zip and cbz count as archives, and six image
 * extensions count as single pages. Both tests also require an existing regular file.
 */
package com.welbeno.welsara.icartoon.utils;

import java.io.File;
import java.util.Locale;

/**
 * Tells the files a local comic can be read from: zip archives and single images.
 */
public class FileTypeUtils {

    private static String extension(File file) {
        String name = file == null ? "" : file.getName();
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot, so "a.tar.ZIP" gives "zip". A name with no dot, or a
        // null file, gives "" and matches neither test.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isZipFile(File file) {
        String ext = extension(file);
        return file != null && file.isFile() && ("zip".equals(ext) || "cbz".equals(ext));
    }

    public static boolean isComicFile(File file) {
        String ext = extension(file);
        return file != null && file.isFile() && ("jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext)
                || "webp".equals(ext) || "gif".equals(ext) || "bmp".equals(ext));
    }
}
