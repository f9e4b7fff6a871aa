/*
 * ButterKnife view binding for the SMS code login screen. The constructor finds each required view
 * under a root view, writes it into the activity's fields and sends the send-code view's clicks to
 * onViewClicked. unbind nulls those fields, detaches the listener and may run only once.
 */
package com.welbeno.welsara.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.widget.SendSmsCodeTextView;
import com.cytatro.widget.verificationview.VerificationCodeView;

public class VerificCodeLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private VerificCodeLoginActivity target;

    /**
     * Kept so unbind can still detach the click listener after the activity's field has been
     * nulled.
     */
    private View viewSsctvAction;

    @UiThread
    public VerificCodeLoginActivity_ViewBinding(VerificCodeLoginActivity target) {
        // Uses the window's decor view as the root, so views are looked up across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerificCodeLoginActivity_ViewBinding(final VerificCodeLoginActivity target, View source) {
        this.target = target;

        target.sdvImage = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdvImage'", SimpleDraweeView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.tvPhoneSend = Utils.findRequiredViewAsType(source, R.id.tv_phone_send, "field 'tvPhoneSend'", TextView.class);
        View view;
        // Fetched uncast first because the same view also gets a listener. The message names both
        // the field and the method for the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.ssctv_action, "field 'ssctvAction' and method 'onViewClicked'");
        target.ssctvAction = Utils.castView(view, R.id.ssctv_action, "field 'ssctvAction'", SendSmsCodeTextView.class);
        viewSsctvAction = view;
        // The debouncing listener drops taps that arrive straight after one it has just handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCode'", VerificationCodeView.class);
        target.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VerificCodeLoginActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdvImage = null;
        target.toolBar = null;
        target.tvPhoneSend = null;
        target.ssctvAction = null;
        target.verificationCode = null;
        target.layoutContent = null;

        viewSsctvAction.setOnClickListener(null);
        viewSsctvAction = null;
    }
}
