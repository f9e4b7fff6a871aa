/*
 * Binds the status bar view, the toolbar and the header line of a BooksActivity by id, using the
 * window's decor view as the root when no source is given. unbind nulls the same three fields and
 * throws if called twice.
 */
package com.welbeno.welsara.shelevs.books;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class BooksActivity_ViewBinding implements Unbinder {
    private BooksActivity target;

    @UiThread
    public BooksActivity_ViewBinding(BooksActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BooksActivity_ViewBinding(BooksActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing; the toolbar lookup
        // also throws if the view is not a MyToolBar.
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.myToolBar = Utils.findRequiredViewAsType(source, R.id.my_tool_bar, "field 'myToolBar'", MyToolBar.class);
        target.mHeaderLine = Utils.findRequiredView(source, R.id.header_line, "field 'mHeaderLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BooksActivity target = this.target;
        // Nulling target after this check makes a second unbind fail loudly instead of clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.myToolBar = null;
        target.mHeaderLine = null;
    }
}
