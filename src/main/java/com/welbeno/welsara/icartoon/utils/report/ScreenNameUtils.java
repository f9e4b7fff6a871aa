package com.welbeno.welsara.icartoon.utils.report;

import android.app.Activity;

/**
 * The screen name reports use for an activity.
 */
public class ScreenNameUtils {

    public static String getScreenName(Activity activity) {
        return ReportParams.getActivityName(activity);
    }
}
