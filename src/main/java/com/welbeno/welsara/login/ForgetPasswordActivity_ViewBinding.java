/*
 * Connects the views of ForgetPasswordActivity's layout to its fields and forwards editor actions,
 * text changes and clicks to its methods. The constructor looks up each view, assigns it to the
 * activity and attaches listeners. It keeps the views that received listeners, along with the text
 * watcher, so `unbind` can detach exactly those and clear the activity's view fields.
 */
package com.welbeno.welsara.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Description:忘记密码页面的视图绑定
 */
public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    private ForgetPasswordActivity target;

    private View etPhoneView;
    private TextWatcher etPhoneTextWatcher;
    private View ivDelView;
    private View tvActionView;

    @UiThread
    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        // Uses the window's decor view as the root that the views are searched in.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.sdvImage = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdvImage'", SimpleDraweeView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        // The description string names the field and methods in the error raised when the required
        // view is missing.
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone', method 'onEditorAction', and method 'onTextChanged'");
        target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", AppCompatEditText.class);
        etPhoneView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p0, p1, p2);
            }
        });
        // Kept in a field because removeTextChangedListener in unbind needs this same watcher
        // instance.
        etPhoneTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(etPhoneTextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'onViewClicked'");
        target.ivDel = Utils.castView(view, R.id.iv_del, "field 'ivDel'", ImageView.class);
        ivDelView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so the
        // activity handler is not fired several times at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onViewClicked'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        tvActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as a plain View with no cast, because the activity field is declared as View.
        target.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        // Clearing target on the first call makes a second unbind throw instead of running twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.sdvImage = null;
        target.toolBar = null;
        target.etPhone = null;
        target.ivDel = null;
        target.tvAction = null;
        target.layoutContent = null;

        ((TextView) etPhoneView).setOnEditorActionListener(null);
        ((TextView) etPhoneView).removeTextChangedListener(etPhoneTextWatcher);
        etPhoneTextWatcher = null;
        etPhoneView = null;
        // Listeners are detached from the stored views so they no longer call back into the
        // activity after its fields are nulled.
        ivDelView.setOnClickListener(null);
        ivDelView = null;
        tvActionView.setOnClickListener(null);
        tvActionView = null;
    }
}
