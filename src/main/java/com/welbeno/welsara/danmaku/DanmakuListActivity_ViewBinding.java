/*
 * Assigns the activity's four annotated view fields by id from a root view and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as that root.
 * findRequiredView and findRequiredViewAsType fail when an id is missing or has the wrong type;
 * the field description passed in names the field in that error. Calling unbind a second time
 * throws, because target is already null.
 */
package com.welbeno.welsara.danmaku;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class DanmakuListActivity_ViewBinding implements Unbinder {
    private DanmakuListActivity target;

    @UiThread
    public DanmakuListActivity_ViewBinding(DanmakuListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DanmakuListActivity_ViewBinding(DanmakuListActivity target, View source) {
        this.target = target;

        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DanmakuListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clears the reference before nulling the fields, so a repeated unbind reaches the
        // exception above.
        this.target = null;

        target.mStatusBar = null;
        target.toolBar = null;
        target.lineView = null;
        target.recycler = null;
    }
}
