package com.welbeno.welsara.icartoon.utils.screen;

import com.welbeno.welsara.icartoon.helper.ToastHelper;

/**
 * Screen sizes, from ScreenNotchHelper, and dp to px.
 */
public class ScreenUtils {

    public static ScreenNotchHelper getInstance() {
        return ScreenNotchHelper.getInstance();
    }

    public static int dp2px(float dp) {
        return ToastHelper.getInstance().dp2px(dp);
    }
}
