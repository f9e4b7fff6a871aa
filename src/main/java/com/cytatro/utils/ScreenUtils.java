package com.cytatro.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;

/**
 * Screen size and the system bars of an activity.
 */
public class ScreenUtils {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The height a bottom sheet first opens to: two thirds of the screen. */
    public static int getDefaultPeekHeight() {
        return getScreenHeight() * 2 / 3;
    }

    /** Full screen: hides the status and navigation bars until the user swipes them in. */
    public static void hideSystemBars(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Shows the status and navigation bars again. */
    public static void showSystemBars(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
