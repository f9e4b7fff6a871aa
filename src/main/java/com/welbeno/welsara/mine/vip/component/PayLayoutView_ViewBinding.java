/*
 * ButterKnife binding that fills PayLayoutView's tvName and tvPrice from the inflated views and
 * clears both again on unbind.
 */
package com.welbeno.welsara.mine.vip.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

/**
 * View绑定的类 说明:底部支付布局
 */
public class PayLayoutView_ViewBinding implements Unbinder {
    private PayLayoutView target;

    @UiThread
    public PayLayoutView_ViewBinding(PayLayoutView target) {
        // The one-argument form looks up the bound ids inside the target view itself.
        this(target, target);
    }

    @UiThread
    public PayLayoutView_ViewBinding(PayLayoutView target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PayLayoutView target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvPrice = null;
    }
}
