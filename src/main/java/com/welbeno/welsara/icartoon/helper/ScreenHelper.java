package com.welbeno.welsara.icartoon.helper;

/**
 * dp to px conversions, done by ToastHelper.
 */
public class ScreenHelper {

    public static ToastHelper getInstance() {
        return ToastHelper.getInstance();
    }
}
