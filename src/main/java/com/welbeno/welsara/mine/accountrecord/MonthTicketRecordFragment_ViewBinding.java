/*
 * Attaches the month-ticket record fragment's loading view, list, refresh layout, loading
 * container and description text to views looked up by id in a source view, and detaches them
 * again on unbind. The constructor fills every field of the target at once. After unbind has run
 * once, any later call fails instead of silently doing nothing.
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

public class MonthTicketRecordFragment_ViewBinding implements Unbinder {
    private MonthTicketRecordFragment target;

    @UiThread
    public MonthTicketRecordFragment_ViewBinding(MonthTicketRecordFragment target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is absent from source or the view is not
        // of the requested class; the quoted field name goes into that error message.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
        target.mRecyclerViewEmpty = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerViewEmpty'", RecyclerViewEmpty.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // llLoading is stored as a plain View, so no type cast or type check is done for it.
        target.llLoading = Utils.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonthTicketRecordFragment target = this.target;
        // The stored target is the marker of a live binding, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, which leaves the binding unusable
        // even if a later line failed.
        this.target = null;

        target.mLoadingView = null;
        target.mRecyclerViewEmpty = null;
        target.mRefreshLayout = null;
        target.llLoading = null;
        target.tvDesc = null;
    }
}
