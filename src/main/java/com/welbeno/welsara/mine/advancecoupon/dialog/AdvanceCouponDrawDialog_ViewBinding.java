/*
 * Binds the draw dialog's two coupon views from an inflated layout to the dialog's fields, and
 * sets those fields back to null on unbind.
 */
package com.welbeno.welsara.mine.advancecoupon.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.advancecoupon.component.AdvanceCouponDrawMultiView;
import com.welbeno.welsara.mine.advancecoupon.component.AdvanceCouponDrawSingleView;

public class AdvanceCouponDrawDialog_ViewBinding implements Unbinder {
    private AdvanceCouponDrawDialog target;

    @UiThread
    public AdvanceCouponDrawDialog_ViewBinding(AdvanceCouponDrawDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with a message naming the field if source lacks the id or
        // holds a view of another type.
        target.drawSingleView = Utils.findRequiredViewAsType(source, R.id.drawSingleView, "field 'drawSingleView'", AdvanceCouponDrawSingleView.class);
        target.drawMultiView = Utils.findRequiredViewAsType(source, R.id.drawMultiView, "field 'drawMultiView'", AdvanceCouponDrawMultiView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvanceCouponDrawDialog target = this.target;
        // A second unbind throws, so each binding can be cleared once; the target reference is
        // dropped before the fields are nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.drawSingleView = null;
        target.drawMultiView = null;
    }
}
