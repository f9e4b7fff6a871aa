package com.welbeno.welsara.icartoon.utils.screen;

/**
 * The screen sizes, kept by ScreenNotchHelper.
 */
public class ScreenManager {

    public static ScreenNotchHelper getInstance() {
        return ScreenNotchHelper.getInstance();
    }
}
