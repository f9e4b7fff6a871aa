/*
 * Binds the seven view fields of EnergyCoinRecordActivity to views from its layout and clears them
 * again on unbind. A lookup fails at once with IllegalStateException when an id is missing or the
 * view has the wrong type. None of the views gets a listener, so unbind only has to null fields.
 */
package com.welbeno.welsara.comicchase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EnergyCoinRecordActivity_ViewBinding implements Unbinder {
    private EnergyCoinRecordActivity activity;

    /**
     * Searches the whole window's decor view, so the content view must be set first, as initParams
     * does before calling ButterKnife.bind.
     */
    @UiThread
    public EnergyCoinRecordActivity_ViewBinding(EnergyCoinRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnergyCoinRecordActivity_ViewBinding(EnergyCoinRecordActivity target, View view) {
        this.activity = target;

        // mStatusBar and llLoading use findRequiredView without a type because their fields are
        // declared as plain View.
        target.mStatusBar = Utils.findRequiredView(view, R.id.view_status_bar, "field 'mStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(view, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmpty.class);
        target.mLoadingView =
                Utils.findRequiredViewAsType(view, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
        target.llLoading = Utils.findRequiredView(view, R.id.llLoading, "field 'llLoading'");
        target.tvDesc = Utils.findRequiredViewAsType(view, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds the activity null and throws; the activity reference is dropped
        // before its fields are nulled.
        EnergyCoinRecordActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.mStatusBar = null;
        target.toolBar = null;
        target.mRefreshLayout = null;
        target.recyclerView = null;
        target.mLoadingView = null;
        target.llLoading = null;
        target.tvDesc = null;
    }
}
