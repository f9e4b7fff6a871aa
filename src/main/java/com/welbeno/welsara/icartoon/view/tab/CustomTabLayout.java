package com.welbeno.welsara.icartoon.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

/**
 * TabLayout whose tab width limits and side padding, which TabLayout only takes from XML, can be
 * changed from code.
 */
public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets one of TabLayout's dimension fields in px, such as "mRequestedTabMaxWidth" or
     * "mRequestedTabMinWidth"; the name without the "m" prefix used by newer TabLayout versions
     * ("requestedTabMaxWidth") is tried too. An unknown name changes nothing.
     */
    public void setFieldValue(String fieldName, int value) {
        if (writeField(fieldName, value) || writeField(withoutPrefix(fieldName), value)) {
            requestLayout();
        }
    }

    /**
     * The same as setFieldValue.
     */
    public void setRequestedTabDimension(String fieldName, int value) {
        setFieldValue(fieldName, value);
    }

    /**
     * Padding at the start and end of every tab, in px, for the tabs there are and those added
     * later.
     */
    public void setTabSidePadding(int start, int end) {
        writeField("mTabPaddingStart", start);
        writeField("tabPaddingStart", start);
        writeField("mTabPaddingEnd", end);
        writeField("tabPaddingEnd", end);
        View strip = getChildCount() > 0 ? getChildAt(0) : null;
        if (strip instanceof ViewGroup) {
            ViewGroup tabs = (ViewGroup) strip;
            for (int i = 0; i < tabs.getChildCount(); i++) {
                View tab = tabs.getChildAt(i);
                ViewCompat.setPaddingRelative(tab, start, tab.getPaddingTop(), end, tab.getPaddingBottom());
            }
        }
        requestLayout();
    }

    private static String withoutPrefix(String fieldName) {
        if (fieldName != null && fieldName.length() > 1 && fieldName.charAt(0) == 'm'
                && Character.isUpperCase(fieldName.charAt(1))) {
            return Character.toLowerCase(fieldName.charAt(1)) + fieldName.substring(2);
        }
        return fieldName;
    }

    private boolean writeField(String fieldName, int value) {
        if (fieldName == null) {
            return false;
        }
        for (Class<?> type = getClass(); type != null && type != View.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.setInt(this, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
