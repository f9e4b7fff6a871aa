/*
 * Binds five view fields of the activity to views found by id under a root view, and clears those
 * fields again on unbind. The one-argument constructor uses the window's decor view as that root.
 */
package com.welbeno.welsara.mine.vip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RechargeVIPBActivity_ViewBinding implements Unbinder {
    private RechargeVIPBActivity target;

    @UiThread
    public RechargeVIPBActivity_ViewBinding(RechargeVIPBActivity rechargeVIPBActivity) {
        // The decor view is the top of the window's view tree, so every id in the activity's
        // content layout can be found beneath it.
        this(rechargeVIPBActivity, rechargeVIPBActivity.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeVIPBActivity rechargeVIPBActivity = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (rechargeVIPBActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        rechargeVIPBActivity.mStatusBar = null;
        rechargeVIPBActivity.toolBar = null;
        rechargeVIPBActivity.mToolBarLine = null;
        rechargeVIPBActivity.refreshLayout = null;
        rechargeVIPBActivity.recyclerView = null;
    }

    @UiThread
    public RechargeVIPBActivity_ViewBinding(RechargeVIPBActivity rechargeVIPBActivity, View view) {
        this.target = rechargeVIPBActivity;
        rechargeVIPBActivity.mStatusBar = Utils.findRequiredView(view, R.id.view_status_bar, "field 'mStatusBar'");
        // The typed lookups also cast, so the view with id tool_bar must be a MyToolBar and
        // refresh must be a SmartRefreshLayout.
        rechargeVIPBActivity.toolBar = Utils.findRequiredViewAsType(view, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        rechargeVIPBActivity.mToolBarLine = Utils.findRequiredView(view, R.id.tool_bar_line, "field 'mToolBarLine'");
        rechargeVIPBActivity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        rechargeVIPBActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }
}
