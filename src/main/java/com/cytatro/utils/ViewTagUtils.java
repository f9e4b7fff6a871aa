/*
 * Reads a View's single tag as a specific type, falling back to a default or null when the view is
 * null or the tag does not match.
 */
package com.cytatro.utils;

import android.view.View;

import androidx.annotation.Nullable;

public class ViewTagUtils {

    /**
     * 获取View的Boolean类型Tag，没有时返回默认值.
     */
    public static boolean getBooleanTag(View view, boolean defValue) {
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof Boolean) {
                return (Boolean) tag;
            }
        }
        return defValue;
    }

    /**
     * 获取View的Tag数据.
     */
    @Nullable
    public static <T> T getTagOfType(View view, Class<T> tagType) {
        if (view != null) {
            Object tag = view.getTag();
            // Requires the exact class, so an instance of a subclass of tagType is not returned.
            if (tag != null && tag.getClass().equals(tagType)) {
                return (T) tag;
            }
        }
        return null;
    }

}
