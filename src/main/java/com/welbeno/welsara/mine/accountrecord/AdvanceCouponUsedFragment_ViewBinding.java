/*
 * Binder for AdvanceCouponUsedFragment. The constructor finds the five annotated views in the
 * given source view and assigns them to the fragment's fields, throwing an exception that names
 * the field if a view is missing or has the wrong type. unbind clears them again. Unlike the
 * bottom-view binder, it has no single-argument form, so a source view must always be passed.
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

public class AdvanceCouponUsedFragment_ViewBinding implements Unbinder {

    private AdvanceCouponUsedFragment target;

    @UiThread
    public AdvanceCouponUsedFragment_ViewBinding(AdvanceCouponUsedFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView , "field 'recyclerView'" , RecyclerViewEmpty.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView , "field 'loadingView'" , ProgressLoadingView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh , "field 'refreshLayout'" , SmartRefreshLayout.class);
        target.llLoading = Utils.findRequiredView(source, R.id.llLoading , "field 'llLoading'");
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc , "field 'tvDesc'" , TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing the held target first makes a second unbind throw instead of repeating the
        // work.
        AdvanceCouponUsedFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.loadingView = null;
        target.refreshLayout = null;
        target.llLoading = null;
        target.tvDesc = null;
    }
}
