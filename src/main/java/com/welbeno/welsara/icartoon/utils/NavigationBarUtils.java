package com.welbeno.welsara.icartoon.utils;

import android.content.Context;

/**
 * The system navigation bar: its height and whether the device has one.
 */
public class NavigationBarUtils {

    /**
     * @return the bar's height in px, 0 when the device has none
     */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether the device shows a software navigation bar that can be hidden; devices with
     * hardware keys have none.
     */
    public static boolean isSupportHideNavigation(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return context.getResources().getBoolean(id);
        }
        return getNavigationBarHeight(context) > 0;
    }
}
