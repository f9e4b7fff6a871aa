/*
 * Connects ComicMoreActivity's four view fields to views found by id under a root view, and sets
 * them back to null on unbind.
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

public class ComicMoreActivity_ViewBinding implements Unbinder {
    private ComicMoreActivity target;

    @UiThread
    public ComicMoreActivity_ViewBinding(ComicMoreActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComicMoreActivity_ViewBinding(ComicMoreActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source and names the field in the message;
        // the typed variants also check the view's class.
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.myToolBar = Utils.findRequiredViewAsType(source, R.id.my_tool_bar, "field 'myToolBar'", MyToolBar.class);
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        target.header_line = Utils.findRequiredView(source, R.id.header_line, "field 'header_line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ComicMoreActivity target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.myToolBar = null;
        target.flContent = null;
        target.header_line = null;
    }
}
