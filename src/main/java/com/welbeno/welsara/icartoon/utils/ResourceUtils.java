/*
 * Wraps the application's Resources, taken from the App singleton's application context, for
 * colors, strings and drawables, and parses hex color strings. Color lookups and parses fall back
 * to black instead of throwing, while getString and getDrawable let resource errors propagate.
 */
package com.welbeno.welsara.icartoon.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.welbeno.welsara.App;

public class ResourceUtils {
    /**
     * 获取颜色drawable
     *
     * @param resId 颜色资源id
     * @return drawable
     */
    public static Drawable getColorDrawable(@ColorRes int resId) {
        // A missing or unreadable color resource falls back to black through getColor, so a bad
        // id never throws here.
        int color = getColor(resId);
        return new ColorDrawable(color);
    }

    /**
     * 获取颜色drawable
     *
     * @param resId 颜色字符串
     * @return drawable
     */
    public static Drawable getColorDrawableFromString(String resId) {
        // Empty or unparseable strings give a black drawable.
        int color = parseColorOrDefault(resId);
        return new ColorDrawable(color);
    }

    public static Drawable getBitmapDrawable(String path) {
        // decodeFile yields null for a missing or undecodable file, and that null is passed back
        // to the caller instead of a drawable.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            return new BitmapDrawable(App.getInstance().getResources(), bitmap);
        } else {
            return null;
        }
    }

    public static Drawable getDrawable(@DrawableRes int icon) {
        // A null theme resolves the drawable without any theme attributes.
        return ResourcesCompat.getDrawable(getResources(), icon, null);
    }


    public static int parseColor(String colorStr, int defaultColor) {
        if (TextUtils.isEmpty(colorStr)) return defaultColor;
        // Accepts bare hex by adding the '#', so ff8800 and #ff8800 give the same color.
        if (!colorStr.startsWith("#")) {
            colorStr = "#" + colorStr;
        }
        try {
            // Color.parseColor throws IllegalArgumentException on malformed input such as #12345,
            // which becomes defaultColor.
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    public static int parseColorOrDefault(String colorStr) {
        return parseColor(colorStr, Color.BLACK);
    }

    public static int getColor(@ColorRes int colorId) {
        try {
            // An unknown id throws Resources.NotFoundException, which is caught here so callers
            // get black.
            return getResources().getColor(colorId);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public static Resources getResources() {
        return App.getInstance().getApplicationContext().getResources();
    }

    public static String getString(@StringRes int resId) {
        return getResources().getString(resId);
    }
}
