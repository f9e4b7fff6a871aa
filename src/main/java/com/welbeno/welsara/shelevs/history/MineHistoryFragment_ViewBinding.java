/*
 * Binds the history fragment's seven view fields to views found by id in the inflated layout, and
 * clears them again on unbind. Each lookup is required, so a missing id or a view of the wrong
 * type makes the constructor throw, naming the field in the message.
 */
package com.welbeno.welsara.shelevs.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.shelevs.component.RecordLoginHintView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineHistoryFragment_ViewBinding implements Unbinder {

    private MineHistoryFragment target;

    @UiThread
    public MineHistoryFragment_ViewBinding(MineHistoryFragment target, View source) {
        this.target = target;

        // The quoted field name is used only to build the error text when a lookup fails.
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", RecyclerViewEmpty.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mReadHistoryTab = Utils.findRequiredViewAsType(source, R.id.tab_read_history, "field 'mReadHistoryTab'", TextView.class);
        target.mBuyRecordTab = Utils.findRequiredViewAsType(source, R.id.tab_buy_record, "field 'mBuyRecordTab'", TextView.class);
        target.mHistoryUpdateTab = Utils.findRequiredViewAsType(source, R.id.tab_history_update, "field 'mHistoryUpdateTab'", TextView.class);
        target.recordLoginHintView = Utils.findRequiredViewAsType(source, R.id.recordLoginHintView, "field 'recordLoginHintView'", RecordLoginHintView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target field doubles as the bound flag: the first unbind nulls it, and any later
        // call throws rather than clearing twice.
        MineHistoryFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recycler = null;
        target.loadingView = null;
        target.mRefreshLayout = null;
        target.mReadHistoryTab = null;
        target.mBuyRecordTab = null;
        target.mHistoryUpdateTab = null;
        target.recordLoginHintView = null;
    }
}
