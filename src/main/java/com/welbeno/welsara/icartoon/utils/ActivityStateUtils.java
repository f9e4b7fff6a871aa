package com.welbeno.welsara.icartoon.utils;

import android.app.Activity;

/**
 * Whether an activity can still be used.
 */
public class ActivityStateUtils {

    public static boolean isActivityAlive(Activity activity) {
        return ActivityUtils.isActivityAlive(activity);
    }
}
