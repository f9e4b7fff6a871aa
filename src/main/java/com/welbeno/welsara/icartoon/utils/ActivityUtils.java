package com.welbeno.welsara.icartoon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welbeno.welsara.R;

/**
 * Activity checks and starts used by the screens; starts go through ComicUtils, which adds the
 * app's transitions.
 */
public class ActivityUtils {

    /**
     * True when the activity is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        return com.cytatro.utils.ActivityUtils.isActivityAlive(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isAlive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static void startActivity(Context context, Intent intent) {
        ComicUtils.startActivity(context, intent);
    }

    public static void startActivityWithFade(View clicked, Context context, Intent intent) {
        ComicUtils.startActivityWithFade(clicked, context, intent);
    }

    /**
     * Called right after the activity started the intent: the new screen fades in.
     */
    public static void afterStartActivity(View clicked, Activity activity, Intent intent) {
        if (clicked != null) {
            ComicUtils.disableViewBriefly(clicked);
        }
        if (activity != null) {
            activity.overridePendingTransition(R.anim.anima_alpha_share_in, R.anim.anima_alpha_share_out);
        }
    }
}
