/*
 * Builds WindowManager layout parameters for a floating view that sits at the top-left, sizes to
 * its content and ignores screen limits. Touches outside it pass through to windows behind it. The
 * window type depends on whether the context is an Activity, on the SDK level and, below N_MR1, on
 * the device manufacturer.
 */
package com.welbeno.welsara.icartoon.ui.drag;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

public class FloatBallUtil {

    public static boolean inSingleActivity = false;

    public static WindowManager.LayoutParams getLayoutParams(Context activity) {
        return getLayoutParams(activity, false);
    }

    public static WindowManager.LayoutParams getLayoutParams(Context activity, boolean isTouchable) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();


        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // Clearing only FLAG_NOT_FOCUSABLE lets the window take focus, while the other three flags
        // stay set.
        if (isTouchable) {
            layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // An Activity context gets the in-app window type. Other contexts get an overlay type
        // chosen by SDK level, with TYPE_APPLICATION_OVERLAY from O onward.
        if (activity != null && activity instanceof Activity) {
            layoutParams.type = 2;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                    layoutParams.type = 2002;
                } else {
                    layoutParams.type = 2005;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = 2002;
            }
        }

        layoutParams.format = 1;
        // 调整悬浮窗口至左上角
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;

    }


}
