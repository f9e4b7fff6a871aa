/*
 * Binds the four views of ComicListFragment to their fields by id and clears them again. The
 * constructor looks up each required view in the given root view and checks its type. unbind sets
 * every field to null and can run only once per binding, so ComicListFragment's callbacks must
 * expect loadingView to be null afterwards.
 */
package com.welbeno.welsara.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class ComicListFragment_ViewBinding implements Unbinder {
    private ComicListFragment target;

    @UiThread
    public ComicListFragment_ViewBinding(ComicListFragment target, View source) {
        this.target = target;

        target.canContentView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'canContentView'", RecyclerView.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'footer'", ClassicsFooter.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComicListFragment target = this.target;
        // A second unbind throws instead of doing nothing, because target is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's hold on the view tree. Late network replies
        // then see loadingView as null and return early.
        target.canContentView = null;
        target.footer = null;
        target.mRefresh = null;
        target.loadingView = null;
    }
}
