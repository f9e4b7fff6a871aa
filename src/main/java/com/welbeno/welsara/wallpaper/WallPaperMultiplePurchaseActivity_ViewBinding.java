/*
 * Binds each annotated view field of WallPaperMultiplePurchaseActivity to its view from the
 * layout, and routes clicks on the recharge layer to the activity's onClick. The single-argument
 * constructor binds from the window's decor view. unbind clears every field and the click
 * listener, and may be called only once.
 */
package com.welbeno.welsara.wallpaper;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.purchase.intercept.RechargeDiamondView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class WallPaperMultiplePurchaseActivity_ViewBinding implements Unbinder {

    private WallPaperMultiplePurchaseActivity target;

    /**
     * Kept separately so that unbind can remove the click listener after the field on the activity
     * has been cleared.
     */
    private View layoutRechargeView;

    @UiThread
    public WallPaperMultiplePurchaseActivity_ViewBinding(WallPaperMultiplePurchaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WallPaperMultiplePurchaseActivity_ViewBinding(WallPaperMultiplePurchaseActivity target, View source) {
        this.target = target;

        // Each lookup is required, so binding fails with an error naming the field if the layout
        // lacks that id.
        target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.headerLine = Utils.findRequiredView(source, R.id.header_line, "field 'headerLine'");
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refreshHeader'", BaseRefreshHeader.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'classicsFooter'", ClassicsFooter.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
        target.vBottom = Utils.findRequiredViewAsType(source, R.id.v_bottom, "field 'vBottom'", WallPaperMultiplePurchaseBottomView.class);
        target.layoutRecharge = Utils.findRequiredView(source, R.id.layoutRecharge, "field 'layoutRecharge' and method 'onClick'");
        layoutRechargeView = target.layoutRecharge;
        // ButterKnife's DebouncingOnClickListener drops extra clicks that arrive right after one
        // has been handled, so one tap runs onClick once.
        layoutRechargeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rechargeDiamondView = Utils.findRequiredViewAsType(source, R.id.rechargeDiamondView, "field 'rechargeDiamondView'",
                RechargeDiamondView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WallPaperMultiplePurchaseActivity target = this.target;
        // Clearing target first means a second unbind call fails here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStatusBar = null;
        target.toolBar = null;
        target.headerLine = null;
        target.refreshHeader = null;
        target.recyclerView = null;
        target.classicsFooter = null;
        target.refresh = null;
        target.loadingView = null;
        target.vBottom = null;
        target.layoutRecharge = null;
        target.rechargeDiamondView = null;

        // The listener is removed so the view no longer holds a reference to the activity after
        // unbinding.
        layoutRechargeView.setOnClickListener(null);
        layoutRechargeView = null;
    }
}
