/*
 * Binds the discount-card fragment's views without reflection. The constructor looks up each of
 * the five views by id in the given root and assigns it to the fragment's matching field, failing
 * at once if one is missing or has the wrong type. unbind nulls those fields and drops the target,
 * so it may run only once for each binding.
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

public class DiscountCardRecordFragment_ViewBinding implements Unbinder {
    private DiscountCardRecordFragment target;

    @UiThread
    public DiscountCardRecordFragment_ViewBinding(DiscountCardRecordFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout, with the quoted field name
        // naming the field in the error message.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
        target.mRecyclerViewEmpty = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerViewEmpty'", RecyclerViewEmpty.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.llLoading = Utils.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscountCardRecordFragment target = this.target;
        // A second unbind fails here, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so the binding no longer holds
        // the fragment even though it keeps the local copy until the method returns.
        this.target = null;

        target.mLoadingView = null;
        target.mRecyclerViewEmpty = null;
        target.mRefreshLayout = null;
        target.llLoading = null;
        target.tvDesc = null;
    }
}
