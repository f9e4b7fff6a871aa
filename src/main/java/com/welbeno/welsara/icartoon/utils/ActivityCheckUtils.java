package com.welbeno.welsara.icartoon.utils;

import android.app.Activity;

/**
 * Whether an activity is still alive.
 */
public class ActivityCheckUtils {

    public static boolean isAlive(Activity activity) {
        return ActivityUtils.isActivityAlive(activity);
    }
}
