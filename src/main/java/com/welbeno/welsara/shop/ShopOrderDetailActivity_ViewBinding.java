/*
 * Fills each bound view field of ShopOrderDetailActivity by looking up its id under a root view,
 * and clears the same fields in unbind. The one-argument constructor uses the activity's window
 * decor view as the root. Lookups use the ButterKnife required-view helpers, so a missing id or
 * wrong type fails at bind time instead of on first use. The set of fields here must match the
 * @BindView fields in the activity.
 */
package com.welbeno.welsara.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class ShopOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, which marks the binding as
     * cleared.
     */
    private ShopOrderDetailActivity target;

    @UiThread
    public ShopOrderDetailActivity_ViewBinding(ShopOrderDetailActivity target) {
        // Searches from the window decor view, so the activity's content view must already be set,
        // as initParams does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The string passed with each id names the field in the error raised when a view is missing or
     * has another type. A layout change that drops or retypes an id therefore fails here.
     */
    @UiThread
    public ShopOrderDetailActivity_ViewBinding(ShopOrderDetailActivity target, View source) {
        this.target = target;

        // mStatusBar is a plain View, so it uses the lookup without a type check.
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MyToolBar.class);
        target.cl_order_status_tips = Utils.findRequiredViewAsType(source, R.id.cl_order_status_tips, "field 'cl_order_status_tips'", ConstraintLayout.class);
        target.mStatusImage = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mStatusImage'", ImageView.class);
        target.mStatusName = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatusName'", TextView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTips'", TextView.class);
        target.clExpress = Utils.findRequiredViewAsType(source, R.id.cl_express, "field 'clExpress'", CardView.class);
        target.mExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'mExpressName'", TextView.class);
        target.mExpressNumber = Utils.findRequiredViewAsType(source, R.id.tv_express_number, "field 'mExpressNumber'", TextView.class);
        target.mCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'mCopy'", TextView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mUserName'", TextView.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhone'", TextView.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.mExpressFee = Utils.findRequiredViewAsType(source, R.id.tv_express_fee, "field 'mExpressFee'", TextView.class);
        target.mTotalPriceEnd = Utils.findRequiredViewAsType(source, R.id.tv_total_price_end, "field 'mTotalPriceEnd'", TextView.class);
        target.mTotalPriceStart = Utils.findRequiredViewAsType(source, R.id.tv_total_price_start, "field 'mTotalPriceStart'", TextView.class);
        target.mTotalQuality = Utils.findRequiredViewAsType(source, R.id.tv_total_quality, "field 'mTotalQuality'", TextView.class);
        target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_shop_order_number, "field 'mOrderNumber'", TextView.class);
        target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_shop_order_time, "field 'mOrderTime'", TextView.class);
        target.mOrderSendTime = Utils.findRequiredViewAsType(source, R.id.tv_shop_order_send_time, "field 'mOrderSendTime'", TextView.class);
        target.mOrderDoneCancelTime = Utils.findRequiredViewAsType(source, R.id.tv_shop_order_done_cancel_time, "field 'mOrderDoneCancelTime'", TextView.class);
        target.mOrderPayType = Utils.findRequiredViewAsType(source, R.id.tv_shop_order_pay_type, "field 'mOrderPayType'", TextView.class);
        target.mConfirmReceive = Utils.findRequiredViewAsType(source, R.id.tv_confirm_receive, "field 'mConfirmReceive'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressLoadingView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopOrderDetailActivity target = this.target;
        // A second unbind fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared. goodsAdapter, orderBean, orderId, position and
        // loadType keep their values.
        target.mStatusBar = null;
        target.toolBar = null;
        target.cl_order_status_tips = null;
        target.mStatusImage = null;
        target.mStatusName = null;
        target.mTips = null;
        target.clExpress = null;
        target.mExpressName = null;
        target.mExpressNumber = null;
        target.mCopy = null;
        target.mUserName = null;
        target.mPhone = null;
        target.mAddress = null;
        target.recyclerView = null;
        target.mExpressFee = null;
        target.mTotalPriceEnd = null;
        target.mTotalPriceStart = null;
        target.mTotalQuality = null;
        target.mOrderNumber = null;
        target.mOrderTime = null;
        target.mOrderSendTime = null;
        target.mOrderDoneCancelTime = null;
        target.mOrderPayType = null;
        target.mConfirmReceive = null;
        target.loadingView = null;
        target.scrollView = null;
    }
}
