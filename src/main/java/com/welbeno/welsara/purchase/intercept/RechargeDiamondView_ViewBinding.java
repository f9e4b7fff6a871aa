/*
 * Links RechargeDiamondView to its inflated layout. The constructor looks up each required view
 * under the source, stores it in the target's fields, and routes clicks on the pay button, coupon
 * row, back icon and title to target.onClick. unbind reverses this by nulling the fields and
 * removing the listeners.
 */
package com.welbeno.welsara.purchase.intercept;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.vip.component.PaySelectLayout;

public class RechargeDiamondView_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private RechargeDiamondView target;
    /**
     * References to clickable views are kept so unbind can remove their listeners after the target
     * fields are cleared.
     */
    private View tvPayPriceView;
    private View couponLayoutView;
    private View ivBackView;
    private View tvTitleView;

    @UiThread
    public RechargeDiamondView_ViewBinding(RechargeDiamondView target) {
        // Uses the view itself as the root for looking up its children.
        this(target, target);
    }

    @UiThread
    public RechargeDiamondView_ViewBinding(final RechargeDiamondView target, View source) {
        this.target = target;

        // Required lookups throw when the id is missing or has the wrong type, so a layout without
        // one of these views fails here.
        target.mBalanceView = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'mBalanceView'", TextView.class);
        target.mRechargeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRechargeRecyclerView'", RecyclerViewEmpty.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
        target.mPaySelectLayout = Utils.findRequiredViewAsType(source, R.id.pay_select_layout, "field 'mPaySelectLayout'", PaySelectLayout.class);
        View view;
        // The same view object is both stored as a field and given the listener.
        view = Utils.findRequiredView(source, R.id.tvPayPrice, "field 'tvPayPrice' and method 'onClick'");
        target.tvPayPrice = Utils.castView(view, R.id.tvPayPrice, "field 'tvPayPrice'", TextView.class);
        tvPayPriceView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly. This sits on top
        // of the disable that onClick applies itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.couponLayout, "field 'couponLayout' and method 'onClick'");
        target.couponLayout = Utils.castView(view, R.id.couponLayout, "field 'couponLayout'", LinearLayout.class);
        couponLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.couponContentHintTxt = Utils.findRequiredViewAsType(source, R.id.couponContent, "field 'couponContentHintTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = view;
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onClick'");
        target.tvTitle = view;
        tvTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Subclasses must call this method through super.
     */
    @Override
    @CallSuper
    public void unbind() {
        RechargeDiamondView target = this.target;
        // Unbinding twice throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBalanceView = null;
        target.mRechargeRecyclerView = null;
        target.loadingView = null;
        target.mPaySelectLayout = null;
        target.tvPayPrice = null;
        target.couponLayout = null;
        target.couponContentHintTxt = null;
        target.ivBack = null;
        target.tvTitle = null;

        // Removing the listeners stops clicks from reaching a target whose fields are already
        // null.
        tvPayPriceView.setOnClickListener(null);
        tvPayPriceView = null;
        couponLayoutView.setOnClickListener(null);
        couponLayoutView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvTitleView.setOnClickListener(null);
        tvTitleView = null;
    }
}
