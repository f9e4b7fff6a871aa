/*
 * Fills the activity's four view fields with views looked up by id under a root view, by default
 * the window's decor view, and sets them back to null on unbind. Each lookup must find a view of
 * the stated type or ButterKnife throws, naming the field. unbind may run only once; a second call
 * throws because the target reference has already been cleared.
 */
package com.welbeno.welsara.recharge;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RechargeStarCoinActivity_ViewBinding implements Unbinder {

    private RechargeStarCoinActivity target;

    @UiThread
    public RechargeStarCoinActivity_ViewBinding(RechargeStarCoinActivity target) {
        // The decor view is the root of the whole window, so every id in the content layout can be
        // found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeStarCoinActivity_ViewBinding(RechargeStarCoinActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", MyToolBar.class);
        target.mRefreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'mRefreshHeader'", BaseRefreshHeader.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeStarCoinActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail at the null check instead of
        // clearing fields again.
        this.target = null;

        target.toolBar = null;
        target.mRefreshHeader = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
