package com.welbeno.welsara.icartoon.utils;

import android.app.Activity;

/**
 * Checks made before a view acts for its activity.
 */
public class AdViewUtils {

    public static boolean isActivityAlive(Activity activity) {
        return ActivityUtils.isActivityAlive(activity);
    }

    public static boolean isAlive(Activity activity) {
        return isActivityAlive(activity);
    }

    /**
     * Something may be sent from the activity only while it is alive.
     */
    public static boolean canSend(Activity activity) {
        return isActivityAlive(activity);
    }
}
