/*
 * Looks up string resources through the App instance, so callers need no context.
 */
package com.welbeno.welsara.icartoon.utils;

import com.welbeno.welsara.App;

/**
 * Reads the app's resources.
 */
public class ResUtils {

    public static String getString(int resId) {
        return App.getInstance().getString(resId);
    }
}
