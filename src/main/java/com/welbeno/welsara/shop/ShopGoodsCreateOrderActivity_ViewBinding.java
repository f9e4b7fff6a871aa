/*
 * Binds the views of ShopGoodsCreateOrderActivity by ID into its package-visible fields, and
 * routes clicks on the policy text, the agreement row and the pay button to its onClick. The
 * constructors look up every view once, and findRequiredView-style lookups throw if an ID is
 * missing from the layout. The three clicked views are also kept here, so unbind can detach their
 * listeners after clearing the activity's fields. unbind may run once; a second call throws.
 */
package com.welbeno.welsara.shop;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class ShopGoodsCreateOrderActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ShopGoodsCreateOrderActivity target;

    private View viewPolicy;
    private View viewReadPayPolicy;
    private View viewPaySureBtn;

    /**
     * With no root given, lookups start at the window's decor view, so the content view must
     * already be set.
     */
    @UiThread
    public ShopGoodsCreateOrderActivity_ViewBinding(ShopGoodsCreateOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups search the given root. castView checks the found view's type against the field's
     * type.
     */
    @UiThread
    public ShopGoodsCreateOrderActivity_ViewBinding(final ShopGoodsCreateOrderActivity target, View source) {
        this.target = target;

        View view;
        target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'",
                MyToolBar.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.ivAgreePolicy = Utils.findRequiredViewAsType(source, R.id.iv_agree_policy, "field 'ivAgreePolicy'",
                ImageView.class);
        // The policy text is both a bound field and a click source; its view is kept so unbind can
        // remove the listener.
        view = Utils.findRequiredView(source, R.id.tv_policy, "field 'tvPolicy' and method 'onClick'");
        target.tvPolicy = Utils.castView(view, R.id.tv_policy, "field 'tvPolicy'",
                TextView.class);
        viewPolicy = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The agreement row gets the same debounced listener; onClick tells the sources apart by
        // view ID.
        view = Utils.findRequiredView(source, R.id.ll_read_pay_policy, "field 'llReadPayPolicy' and method 'onClick'");
        target.llReadPayPolicy = Utils.castView(view, R.id.ll_read_pay_policy, "field 'llReadPayPolicy'",
                LinearLayout.class);
        viewReadPayPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
        target.tvPriceStart = Utils.findRequiredViewAsType(source, R.id.tv_price_start, "field 'tvPriceStart'", TextView.class);
        target.tvPriceEnd = Utils.findRequiredViewAsType(source, R.id.tv_price_end, "field 'tvPriceEnd'", TextView.class);
        // The pay button's debounced listener keeps a fast double tap from reaching the submit
        // checks twice.
        view = Utils.findRequiredView(source, R.id.tv_pay_sure_btn, "field 'tvPaySureBtn' and method 'onClick'");
        target.tvPaySureBtn = Utils.castView(view, R.id.tv_pay_sure_btn, "field 'tvPaySureBtn'", TextView.class);
        viewPaySureBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlBottomRoot = Utils.findRequiredViewAsType(source, R.id.rl_bottom_root, "field 'rlBottomRoot'", RelativeLayout.class);
        target.vsContainer = Utils.findRequiredViewAsType(source, R.id.vsContainer, "field 'vsContainer'", ViewStub.class);
    }

    /**
     * Clears every field set by the constructor and detaches the three click listeners, so the
     * views no longer call back into the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShopGoodsCreateOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStatusBar = null;
        target.toolBar = null;
        target.rvList = null;
        target.ivAgreePolicy = null;
        target.tvPolicy = null;
        target.llReadPayPolicy = null;
        target.tvSelectCount = null;
        target.tvPriceStart = null;
        target.tvPriceEnd = null;
        target.tvPaySureBtn = null;
        target.rlBottomRoot = null;
        target.vsContainer = null;

        // These fields are only null after a previous unbind, and the target check above stops
        // that case first.
        viewPolicy.setOnClickListener(null);
        viewPolicy = null;
        viewReadPayPolicy.setOnClickListener(null);
        viewReadPayPolicy = null;
        viewPaySureBtn.setOnClickListener(null);
        viewPaySureBtn = null;
    }
}
