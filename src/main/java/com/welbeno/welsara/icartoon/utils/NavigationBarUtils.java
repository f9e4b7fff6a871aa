package com.welbeno.welsara.icartoon.utils;

import android.content.Context;

/**
 * The height of the system navigation bar.
 */
public class NavigationBarUtils {

    /**
     * @return the bar's height in px, 0 when the device has none
     */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
