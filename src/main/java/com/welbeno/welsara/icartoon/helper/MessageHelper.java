package com.welbeno.welsara.icartoon.helper;

/**
 * Shows short messages to the user, through ToastHelper.
 */
public class MessageHelper {

    public static ToastHelper getInstance() {
        return ToastHelper.getInstance();
    }
}
