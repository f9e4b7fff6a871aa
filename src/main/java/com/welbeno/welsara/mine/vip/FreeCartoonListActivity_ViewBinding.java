/*
 * Binds the status bar view and the toolbar of a FreeCartoonListActivity to its fields, and clears
 * them again in unbind.
 */
package com.welbeno.welsara.mine.vip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class FreeCartoonListActivity_ViewBinding implements Unbinder {
    private FreeCartoonListActivity target;

    @UiThread
    public FreeCartoonListActivity_ViewBinding(FreeCartoonListActivity target) {
        // With no root view given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FreeCartoonListActivity_ViewBinding(FreeCartoonListActivity target, View source) {
        this.target = target;

        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.myToolBar = Utils.findRequiredViewAsType(source, R.id.my_tool_bar, "field 'myToolBar'", MyToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeCartoonListActivity target = this.target;
        // target is cleared first, so a second unbind fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.myToolBar = null;
    }
}
