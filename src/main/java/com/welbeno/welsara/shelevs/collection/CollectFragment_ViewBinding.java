/*
 * Binds a collection fragment's layout views to its fields and clears them again. The constructor
 * looks up six views by id in the given root view and casts each one to its field's type. unbind
 * sets those same fields to null so the fragment no longer holds the views.
 */
package com.welbeno.welsara.shelevs.collection;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.CanNestRecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.shelevs.component.RecordLoginHintView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectFragment_ViewBinding implements Unbinder {

    private CollectFragment target;

    @UiThread
    public CollectFragment_ViewBinding(CollectFragment target, View source) {
        this.target = target;
        target.mAllCollectionTab = Utils.findRequiredViewAsType(source, R.id.tab_all_collection, "field 'mAllCollectionTab'", TextView.class);
        target.mUpdateCollectionTab = Utils.findRequiredViewAsType(source, R.id.tab_update_collection, "field 'mUpdateCollectionTab'", TextView.class);
        target.recordLoginHintView = Utils.findRequiredViewAsType(source, R.id.recordLoginHintView, "field 'recordLoginHintView'", RecordLoginHintView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", CanNestRecyclerViewEmpty.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectFragment target = this.target;
        // A binding can be cleared once. target is nulled before the fields, so a second call
        // reaches this exception and does not clear anything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAllCollectionTab = null;
        target.mUpdateCollectionTab = null;
        target.recordLoginHintView = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mLoadingView = null;
    }
}
