/*
 * Reads system bar and screen sizes for an activity: the status and navigation bar heights come
 * from the platform's dimen resources, and the real screen size comes from the default display.
 * getNavigationBarHeight returns a height only when the real display is larger than the app's area
 * and the bar is judged visible from the window layout. getNavigationBarHeightByContext skips both
 * of those checks.
 */
package com.cytatro.utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

public class BarUtils {

    /**
     * 判断屏幕真实尺寸是否大于应用可用的显示区域
     */
    private static boolean hasNavigationBarSpace(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        int realWidth = metrics.widthPixels;

        DisplayMetrics metricsNew = new DisplayMetrics();
        display.getMetrics(metricsNew);
        int displayHeight = metricsNew.heightPixels;

        // True when the real display is wider or taller than the app's display area.
        return (realWidth - metricsNew.widthPixels) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * 虚拟按键显示时返回导航栏高度，否则返回0
     *
     * @param activity
     * @return
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        // Landscape uses its own resource name; a square or undefined orientation is not portrait,
        // so it also takes the landscape name. getIdentifier returns 0 for an undefined name,
        // which leads to a result of 0.
        int resId = res.getIdentifier(isPortrait(activity) ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
        if (resId > 0 && hasNavigationBarSpace(activity) && isNavigationBarVisible(activity)) {
            return res.getDimensionPixelSize(resId);
        }
        return 0;
    }

    public static int getNavigationBarHeightByContext(Context context) {
        int resId = context.getResources().getIdentifier(isPortrait(context) ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    public static int getRealScreenHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getRealScreenWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 状态栏高度
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // Requires the platform to define status_bar_height; an identifier of 0 makes
        // getDimensionPixelSize throw Resources.NotFoundException.
        return res.getDimensionPixelSize(resourceId);
    }

    /**
     * Return whether the Navigation bar visible.
     *
     * @param activity The activity.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isNavigationBarVisible(Activity activity) {
        Display display = activity.getWindow()
                .getWindowManager()
                .getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);

        View decorView = activity.getWindow().getDecorView();
        int orientation = activity.getResources().getConfiguration().orientation;
        // In landscape the bar is judged visible when the content is narrower than the real
        // screen. In portrait it is judged visible when the window's visible frame ends above the
        // real bottom.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            View content = decorView.findViewById(android.R.id.content);
            return realSize.x != content.getWidth();
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            return rect.bottom != realSize.y;
        }
    }

    public static int getDisplayHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Display.getHeight gives the app's display height without system decoration areas, unlike
        // getRealScreenHeight.
        return display.getHeight();
    }

    public static int getContentTop(Activity activity) {
        // The content view's top within its parent, in pixels.
        return activity.getWindow().findViewById(android.R.id.content).getTop();
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
