/*
 * Connects RechargeVipView's annotated fields and click handlers to views found under a given
 * root, and disconnects them on unbind. ButterKnife.bind(target, root) reaches the two-argument
 * constructor, which looks up each required view by id and assigns it to the target's field. For
 * the four clickable views, it installs a DebouncingOnClickListener that forwards to the target's
 * onClick. It keeps references to those four views so that unbind can remove their listeners and
 * clear every field.
 */
package com.welbeno.welsara.purchase.intercept;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PageTabStrip;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.vip.RechargeVIPPackagingCommodityView;
import com.welbeno.welsara.mine.vip.component.PaySelectLayout;

public class RechargeVipView_ViewBinding implements Unbinder {
    private RechargeVipView rechargeVipView;
    private View llGetCashCouponView;
    private View layoutUseCouponView;
    private View tvPayPriceView;
    private View ivBackView;

    /**
     * Searches the target's own view tree.
     */
    @UiThread
    public RechargeVipView_ViewBinding(RechargeVipView target) {
        this(target, target);
    }

    /**
     * If the source lacks any required id, the lookup throws with the field and method names from
     * these description strings, so a mismatched layout fails at bind time rather than on first
     * use.
     */
    @UiThread
    public RechargeVipView_ViewBinding(final RechargeVipView target, View source) {
        this.rechargeVipView = target;

        target.ptsVipTab = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ptsVipTab, "field 'ptsVipTab'", PageTabStrip.class);
        View ll_get_cash_coupon = butterknife.internal.Utils.findRequiredView(source, R.id.ll_get_cash_coupon, "field 'llGetCashCoupon' and method 'onClick'");
        target.llGetCashCoupon = ll_get_cash_coupon;
        llGetCashCouponView = ll_get_cash_coupon;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a rapid double tap reaches onClick once.
        ll_get_cash_coupon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCashCouponTips = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_cash_coupon_tips, "field 'tvCashCouponTips'", TextView.class);
        target.mRechargeRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rechargeRecyclerView, "field 'mRechargeRecyclerView'", RecyclerViewEmpty.class);
        target.mLoadingView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
        target.tvCouponContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCouponContent, "field 'tvCouponContent'", TextView.class);
        View useCouponView = butterknife.internal.Utils.findRequiredView(source, R.id.layoutUseCoupon, "field 'layoutUseCoupon' and method 'onClick'");
        // castView fails with the field name if the found view is not a LinearLayout.
        target.layoutUseCoupon = butterknife.internal.Utils.castView(useCouponView, R.id.layoutUseCoupon, "field 'layoutUseCoupon'", LinearLayout.class);
        layoutUseCouponView = useCouponView;
        useCouponView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.paySelectLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pay_select_layout, "field 'paySelectLayout'", PaySelectLayout.class);
        View tvPayPrice = butterknife.internal.Utils.findRequiredView(source, R.id.tvPayPrice, "field 'tvPayPrice' and method 'onClick'");
        target.tvPayPrice = butterknife.internal.Utils.castView(tvPayPrice, R.id.tvPayPrice, "field 'tvPayPrice'", TextView.class);
        tvPayPriceView = tvPayPrice;
        tvPayPrice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.view_recharge_vip_packaging_commodity = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_recharge_vip_packaging_commodity, "field 'view_recharge_vip_packaging_commodity'", RechargeVIPPackagingCommodityView.class);

        // The back button has no field. It is looked up only to attach the click forwarder and is
        // kept for unbind.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Can succeed only once: the target reference is cleared first, so a second call throws.
     * Removing the four listeners drops their captured references to the target.
     */
    @Override
    @CallSuper
    public void unbind() {
        RechargeVipView target = rechargeVipView;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        rechargeVipView = null;
        target.ptsVipTab = null;
        target.llGetCashCoupon = null;
        target.tvCashCouponTips = null;
        target.mRechargeRecyclerView = null;
        target.mLoadingView = null;
        target.tvCouponContent = null;
        target.layoutUseCoupon = null;
        target.paySelectLayout = null;
        target.tvPayPrice = null;
        target.view_recharge_vip_packaging_commodity = null;
        llGetCashCouponView.setOnClickListener(null);
        llGetCashCouponView = null;
        layoutUseCouponView.setOnClickListener(null);
        layoutUseCouponView = null;
        tvPayPriceView.setOnClickListener(null);
        tvPayPriceView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
