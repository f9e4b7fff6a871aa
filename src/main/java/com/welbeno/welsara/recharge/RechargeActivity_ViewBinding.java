package com.welbeno.welsara.recharge;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.vip.component.PaySelectLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RechargeActivity_ViewBinding implements Unbinder {

    private RechargeActivity target;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.mRefreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'mRefreshHeader'", BaseRefreshHeader.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerViewEmpty = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'mRecyclerViewEmpty'", RecyclerViewEmpty.class);
        target.recharge_balance_hint = Utils.findRequiredViewAsType(source, R.id.recharge_balance_hint, "field 'recharge_balance_hint'", TextView.class);
        target.mBalanceView = Utils.findRequiredViewAsType(source, R.id.recharge_balance, "field 'mBalanceView'", TextView.class);
        target.mPaySelectLayout = Utils.findRequiredViewAsType(source, R.id.pay_select_layout, "field 'mPaySelectLayout'", PaySelectLayout.class);
        target.mPayView = Utils.findRequiredViewAsType(source, R.id.pay_btn_view, "field 'mPayView'", TextView.class);
        target.mPayFeedbackLayout = Utils.findRequiredView(source, R.id.pay_feedback_layout, "field 'mPayFeedbackLayout'");
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.slv_content = Utils.findRequiredViewAsType(source, R.id.slv_content, "field 'slv_content'", NestedScrollView.class);
        target.rl_recharge_balance = Utils.findRequiredViewAsType(source, R.id.rl_recharge_balance, "field 'rl_recharge_balance'", RelativeLayout.class);
        target.couponLayout = Utils.findRequiredViewAsType(source, R.id.couponLayout, "field 'couponLayout'", LinearLayout.class);
        target.couponContentHintTxt = Utils.findRequiredViewAsType(source, R.id.couponContent, "field 'couponContentHintTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolBar = null;
        target.mRefreshHeader = null;
        target.refreshLayout = null;
        target.mRecyclerViewEmpty = null;
        target.recharge_balance_hint = null;
        target.mBalanceView = null;
        target.mPaySelectLayout = null;
        target.mPayView = null;
        target.mPayFeedbackLayout = null;
        target.mContentLayout = null;
        target.mStatusBar = null;
        target.slv_content = null;
        target.rl_recharge_balance = null;
        target.couponLayout = null;
        target.couponContentHintTxt = null;
    }
}
