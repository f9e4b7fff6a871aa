package com.welbeno.welsara.mine.vip;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RechargeVIPActivity_ViewBinding implements Unbinder {

    private RechargeVIPActivity target;

    @UiThread
    public RechargeVIPActivity_ViewBinding(RechargeVIPActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeVIPActivity_ViewBinding(RechargeVIPActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.vs_bottom_layout_pop = Utils.findRequiredViewAsType(source, R.id.vs_bottom_layout_pop, "field 'vs_bottom_layout_pop'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeVIPActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.mStatusBar = null;
        target.refreshLayout = null;
        target.toolBar = null;
        target.vs_bottom_layout_pop = null;
    }
}
