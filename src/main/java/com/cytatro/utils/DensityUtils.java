/*
 * Converts dp and sp to whole pixels by multiplying with density or scaledDensity and adding 0.5
 * before the int cast, which rounds positive values to the nearest pixel. The calls without a
 * Context read Resources.getSystem(), and adapt copies those system values into given resources so
 * that both paths give the same result. Most methods only forward to dp2px or spToPx.
 */
package com.cytatro.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/sp to px conversions. The calls without a Context use the system display metrics.
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // For example 10 dp at density 2.75 is 27.5 + 0.5 = 28.0, so 28 px. The cast truncates
        // toward zero, so negative values are not rounded the same way.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int floatDpToPx(float dp) {
        return dp2px(dp);
    }

    public static int spToPx(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static float pxToSp(Context context, float px) {
        // The reverse of spToPx with no rounding, so it returns a fraction, for example 30 px at
        // scaledDensity 2.0 gives 15.0.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Gives an activity's resources the same density as the system metrics, so that the
     * conversions without a Context match what its views measure.
     */
    public static void adapt(Resources resources) {
        // Writes into the DisplayMetrics object the resources hold, so the change shows in every
        // later read from those resources; only the density fields are copied, not the screen
        // size.
        DisplayMetrics target = resources.getDisplayMetrics();
        DisplayMetrics system = metrics();
        target.density = system.density;
        target.scaledDensity = system.scaledDensity;
        target.densityDpi = system.densityDpi;
    }
}
