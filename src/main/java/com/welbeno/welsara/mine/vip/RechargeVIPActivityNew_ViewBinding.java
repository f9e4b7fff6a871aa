/*
 * Looks up the recharge activity's status bar, toolbar, toolbar line, refresh layout, list and pay
 * bar in a source view and stores them in the activity's fields. Taps on the pay bar are passed to
 * the activity's onViewClicked. unbind undoes all of this and can run only once.
 */
package com.welbeno.welsara.mine.vip;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.vip.component.PayLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class RechargeVIPActivityNew_ViewBinding implements Unbinder {
    private RechargeVIPActivityNew target;

    private View payBottomLayoutView;

    public RechargeVIPActivityNew_ViewBinding(RechargeVIPActivityNew target) {
        // The window's decor view is the search root here, so the activity's content view must
        // already be set. Otherwise the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public RechargeVIPActivityNew_ViewBinding(final RechargeVIPActivityNew target, View source) {
        this.target = target;

        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.mToolBarLine = Utils.findRequiredView(source, R.id.tool_bar_line, "field 'mToolBarLine'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        // The pay bar is first found as a plain View so that one reference can carry the click
        // listener and be cleared later. castView then checks that it is a PayLayoutView.
        target.payBottomLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.payBottomLayout, "field 'payBottomLayout' and method 'onViewClicked'"), R.id.payBottomLayout, "field 'payBottomLayout'", PayLayoutView.class);
        payBottomLayoutView = view;
        // The debouncing listener keeps rapid repeated taps from all reaching onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RechargeVIPActivityNew target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.toolBar = null;
        target.mToolBarLine = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.payBottomLayout = null;

        // Removing the listener lets the anonymous listener's reference to the activity go.
        payBottomLayoutView.setOnClickListener(null);
        payBottomLayoutView = null;
    }
}
