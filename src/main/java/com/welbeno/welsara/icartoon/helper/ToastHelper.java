package com.welbeno.welsara.icartoon.helper;

/**
 * TODO
 */
public class ToastHelper {
    private static final ToastHelper INSTANCE = new ToastHelper();

    public static ToastHelper getInstance() {
        return INSTANCE;
    }
}
