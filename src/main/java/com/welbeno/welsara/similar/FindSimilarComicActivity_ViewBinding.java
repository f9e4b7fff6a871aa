/*
 * Connects the four bound fields of FindSimilarComicActivity to views found by id in a root view,
 * which defaults to the window's decor view, and clears those fields again on unbind. The
 * required-view lookups throw when an id is missing or has the wrong type, and the message names
 * the field.
 */
package com.welbeno.welsara.similar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class FindSimilarComicActivity_ViewBinding implements Unbinder {
    private FindSimilarComicActivity target;

    @UiThread
    public FindSimilarComicActivity_ViewBinding(FindSimilarComicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FindSimilarComicActivity_ViewBinding(FindSimilarComicActivity target, View source) {
        this.target = target;

        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerViewEmpty.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindSimilarComicActivity target = this.target;
        // unbind may run only once; a second call throws because target has already been set to
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the guard above catches any repeat call.
        this.target = null;

        target.mStatusBar = null;
        target.toolBar = null;
        target.recycler = null;
        target.loadingView = null;
    }
}
