package com.cytatro.utils.file;

import android.content.Context;

import java.io.File;

/**
 * The app's base folder for the files it makes: its external files folder, or its internal
 * one when there is no external storage.
 */
public class AdViewUtils {

    public static File getBaseDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
