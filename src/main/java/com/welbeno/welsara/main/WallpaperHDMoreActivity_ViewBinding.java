/*
 * Copies the status bar strip, toolbar, content frame and header line of a WallpaperHDMoreActivity
 * into its fields, and clears them on unbind. The one-argument constructor uses the window's decor
 * view as the root, so it works only after the activity has set its content. unbind runs once; a
 * repeated call throws IllegalStateException because target is already null.
 */
package com.welbeno.welsara.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class WallpaperHDMoreActivity_ViewBinding implements Unbinder {
    private WallpaperHDMoreActivity target;

    @UiThread
    public WallpaperHDMoreActivity_ViewBinding(WallpaperHDMoreActivity target) {
        // The decor view holds the whole window, so every id set by setContentView can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WallpaperHDMoreActivity_ViewBinding(WallpaperHDMoreActivity target, View source) {
        this.target = target;

        // Plain View fields use findRequiredView, which checks only that the id is present and not
        // the view's type.
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.myToolBar = Utils.findRequiredViewAsType(source, R.id.my_tool_bar, "field 'myToolBar'", MyToolBar.class);
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        target.header_line = Utils.findRequiredView(source, R.id.header_line, "field 'header_line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WallpaperHDMoreActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.myToolBar = null;
        target.flContent = null;
        target.header_line = null;
    }
}
