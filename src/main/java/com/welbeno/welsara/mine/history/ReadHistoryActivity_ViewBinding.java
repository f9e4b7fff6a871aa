/*
 * Binds the three views ReadHistoryActivity declares with BindView and clears them on unbind. The
 * one-argument constructor searches the window's decor view. findRequired calls throw if an id is
 * missing, naming the field in the message.
 */
package com.welbeno.welsara.mine.history;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class ReadHistoryActivity_ViewBinding implements Unbinder {

    private ReadHistoryActivity target;

    @UiThread
    public ReadHistoryActivity_ViewBinding(ReadHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadHistoryActivity_ViewBinding(ReadHistoryActivity target, View source) {
        this.target = target;

        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.myToolBar = Utils.findRequiredViewAsType(source, R.id.my_tool_bar, "field 'myToolBar'", MyToolBar.class);
        target.mHeaderLine = Utils.findRequiredView(source, R.id.header_line, "field 'mHeaderLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadHistoryActivity target = this.target;
        // unbind works once: target is nulled below, so a second call throws here instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.myToolBar = null;
        target.mHeaderLine = null;
    }
}
