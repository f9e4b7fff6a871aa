/*
 * Holds the layout, theme and cancel flag that the empty-content activity reads from its launching
 * intent, built through create() and chained setters that each return the same object. A value of
 * 0 means unset: a zero layout id makes hasLayoutId false, and a zero theme id falls back to a
 * default theme.
 */
package com.welbeno.welsara.base.ui;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import com.welbeno.welsara.R;

import java.io.Serializable;

public class BaseEmptyContentActivityConfig implements Serializable {

    private static final long serialVersionUID = -7502471518330530883L;
    public static final String KEY_TARGET_VIEW_LAYOUT_ID = "TARGET_VIEW_LAYOUT_ID";
    public static final String KEY_TARGET_VIEW_THEME_ID = "target_view_theme_id";

    @LayoutRes
    private int layoutId = 0;
    @StyleRes
    private int themeId = 0;
    /**
     * Defaults to false, so taps on the container do not close the activity unless
     * setCancelable(true) is called.
     */
    private boolean cancelable = false;

    public static BaseEmptyContentActivityConfig create() {
        return new BaseEmptyContentActivityConfig();
    }

    public int getThemeId() {
        // Calling setThemeId(0), or never calling it, yields R.style.AppTheme_Full_Preview; any
        // nonzero id such as the one set by a caller is returned unchanged.
        return themeId == 0 ? R.style.AppTheme_Full_Preview : themeId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean hasLayoutId() {
        return layoutId != 0;
    }

    public BaseEmptyContentActivityConfig setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BaseEmptyContentActivityConfig setThemeId(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public BaseEmptyContentActivityConfig setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }
}
