/*
 * Butter Knife binding for VipRecordFragment: the constructor looks up the five annotated views in
 * the given root view and writes them into the fragment's fields, and unbind clears those fields.
 * The lookups are required, so a missing id or a view of the wrong type throws during binding.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VipRecordFragment_ViewBinding implements Unbinder {
    private VipRecordFragment target;

    @UiThread
    public VipRecordFragment_ViewBinding(VipRecordFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmpty.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.llLoading = Utils.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipRecordFragment target = this.target;
        // Calling unbind a second time throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields lets the fragment's callbacks detect unbound views, which
        // VipRecordFragment does by checking mLoadingView.
        target.recyclerView = null;
        target.mRefreshLayout = null;
        target.llLoading = null;
        target.mLoadingView = null;
        target.tvDesc = null;
    }
}
