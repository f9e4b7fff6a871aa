package com.cytatro.utils.statusbar;

import android.content.Context;
import android.os.Build;

/**
 * Status and navigation bar settings of an activity, on top of {@link StatusBarUtils}.
 */
public class StatusBarHelper extends StatusBarUtils {

    /** Whether content can be laid out under a translucent status bar. */
    public static boolean isImmersiveSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
