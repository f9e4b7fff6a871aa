package com.welbeno.welsara.icartoon.model;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;

/**
 * Facts about the app's build that the views ask for; set once by init() when the app starts.
 */
public class PlatformBean {
    private static boolean whiteApp;

    /**
     * An app whose primary color is (near) white is a white app: its bars use the white theme.
     */
    public static void init() {
        int primary = ContextCompat.getColor(App.getInstance(), R.color.colorPrimary);
        whiteApp = ColorUtils.calculateLuminance(primary) > 0.9;
    }

    public static boolean isWhiteApp() {
        return whiteApp;
    }
}
