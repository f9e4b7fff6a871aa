/*
 * Fills the detail activity's seven view fields from a view hierarchy and clears them again. The
 * one-argument constructor uses the activity window's decor view as the root. Each lookup passes a
 * field description for its error message, and typed lookups also check the view class. unbind
 * nulls every field and works once; a second call throws IllegalStateException.
 */
package com.welbeno.welsara.shelevs.books;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonalBookDetailActivity_ViewBinding implements Unbinder {
    private PersonalBookDetailActivity target;

    @UiThread
    public PersonalBookDetailActivity_ViewBinding(PersonalBookDetailActivity target) {
        // Searching from the decor view lets lookups reach any view in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalBookDetailActivity_ViewBinding(PersonalBookDetailActivity target, View source) {
        this.target = target;

        // Required lookups fail when an id is absent, so the layout must contain all seven ids.
        target.view_status_bar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'view_status_bar'");
        target.header_line = Utils.findRequiredView(source, R.id.header_line, "field 'header_line'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refreshHeader'", BaseRefreshHeader.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalBookDetailActivity target = this.target;
        // Clearing target first makes a repeated unbind fail fast instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_status_bar = null;
        target.header_line = null;
        target.toolBar = null;
        target.refreshHeader = null;
        target.recyclerView = null;
        target.mRefresh = null;
        target.loadingView = null;
    }
}
