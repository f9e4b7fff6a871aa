/*
 * Wires a BookDetailActivity to its views. The two-argument constructor looks up seven views by id
 * beneath a source view and writes each into the matching activity field. unbind clears those same
 * fields. Binding is one-shot: after unbind the target reference is null, and a second unbind
 * throws.
 */
package com.welbeno.welsara.shelevs.books;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class BookDetailActivity_ViewBinding implements Unbinder {
    private BookDetailActivity target;

    @UiThread
    public BookDetailActivity_ViewBinding(BookDetailActivity target) {
        // The decor view is the root of the whole window, so the activity's content layout must
        // already be set for these ids to be found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
        this.target = target;

        // If the id is absent or the view is not the given class, findRequiredViewAsType throws an
        // exception naming the quoted field, so a layout that loses one of these ids fails here at
        // bind time.
        target.canContentView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'canContentView'", RecyclerView.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'footer'", ClassicsFooter.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.mHeaderLine = Utils.findRequiredView(source, R.id.header_line, "field 'mHeaderLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BookDetailActivity target = this.target;
        // Because target is nulled right after this check, the check turns a repeated unbind into
        // an exception rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.canContentView = null;
        target.footer = null;
        target.mRefresh = null;
        target.loadingView = null;
        target.mStatusBar = null;
        target.toolBar = null;
        target.mHeaderLine = null;
    }
}
