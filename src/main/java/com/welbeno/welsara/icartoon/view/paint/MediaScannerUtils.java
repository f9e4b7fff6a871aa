/*
 * Registers a picture file with the system media store so that gallery apps list it, titled with
 * the file's name and given no description.
 */
package com.welbeno.welsara.icartoon.view.paint;

import android.content.ContentResolver;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Makes a saved picture visible in the gallery.
 */
public class MediaScannerUtils {

    public static void scanFile(ContentResolver resolver, String path) {
        try {
            // If the file cannot be opened this throws FileNotFoundException, which is only
            // printed, so the caller is not told.
            MediaStore.Images.Media.insertImage(resolver, path, new File(path).getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
