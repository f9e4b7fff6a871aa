/*
 * Static helpers that color a toolbar, or any top view, for the current theme. When
 * DataSourceManager reports the second style and night mode is off, they use color_FB91AA with
 * white content; otherwise they use white with colorBlack3 content.
 */
package com.welbeno.welsara.icartoon.view.toolbar;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.BaseActivity;

public class ToolbarThemeHelper {

    public static void applyViewBackgroundTheme(View view, boolean isNightTheme, BaseActivity activity) {
        // Leaves the view untouched when the activity's applyStatusBarHeight call returns false
        // for it.
        if (!activity.applyStatusBarHeight(view)) {
            return;
        }
        if (DataSourceManager.getInstance().isStyleSecond() && !isNightTheme) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.color_FB91AA));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.colorWhite));
        }
    }

    public static void applyToolbarTheme(MyToolBar toolbar, boolean isNightTheme) {
        if (DataSourceManager.getInstance().isStyleSecond() && !isNightTheme) {
            toolbar.setBackgroundColor(ContextCompat.getColor(toolbar.getContext(), R.color.color_FB91AA));
            // This icon change is dropped for a toolbar whose hideNavigation is set. The
            // right-text color goes through setTextRightColor, so it is stored and reused by later
            // setTextRight calls rather than applied once.
            toolbar.setNavigationIcon(R.mipmap.svg_back);
            toolbar.setTitleTextColor(ContextCompat.getColor(toolbar.getContext(), R.color.colorWhite));
            toolbar.setLeftTextColor(ContextCompat.getColor(toolbar.getContext(), R.color.colorWhite));
            toolbar.setTextRightColor(ContextCompat.getColor(toolbar.getContext(), R.color.colorWhite));
            toolbar.setRightTitleTextColor(ContextCompat.getColor(toolbar.getContext(), R.color.colorWhite));
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(toolbar.getContext(), R.color.colorWhite));
            toolbar.setNavigationIcon(R.mipmap.svg_back2);
            toolbar.setTitleTextColor(ContextCompat.getColor(toolbar.getContext(), R.color.colorBlack3));
            toolbar.setTextRightColor(ContextCompat.getColor(toolbar.getContext(), R.color.colorBlack3));
            toolbar.setRightTitleTextColor(ContextCompat.getColor(toolbar.getContext(), R.color.colorBlack3));
            toolbar.setLeftTextColor(ContextCompat.getColor(toolbar.getContext(), R.color.colorBlack3));
        }
    }
}
