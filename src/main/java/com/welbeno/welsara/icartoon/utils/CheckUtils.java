package com.welbeno.welsara.icartoon.utils;

import android.app.Activity;

/**
 * Checks made before a callback touches its screen.
 */
public class CheckUtils {

    /**
     * @return true when the activity is there and alive
     */
    public static boolean checkObjectNull(Activity activity) {
        return ActivityUtils.isActivityAlive(activity);
    }
}
