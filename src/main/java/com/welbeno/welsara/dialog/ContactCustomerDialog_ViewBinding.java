/*
 * Binds ContactCustomerDialog's QR code, cancel and QQ text fields to typed views by id, and
 * unbind clears them again.
 */
package com.welbeno.welsara.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ContactCustomerDialog_ViewBinding implements Unbinder {
    private ContactCustomerDialog target;

    @UiThread
    public ContactCustomerDialog_ViewBinding(ContactCustomerDialog target) {
        // Without an explicit root, views are looked up from the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactCustomerDialog_ViewBinding(ContactCustomerDialog target, View source) {
        this.target = target;

        target.qrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'qrCode'", SimpleDraweeView.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'cancel'", ImageView.class);
        target.qq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'qq'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactCustomerDialog target = this.target;
        // A second unbind throws, because the first one clears target.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qrCode = null;
        target.cancel = null;
        target.qq = null;
    }
}
