/*
 * Connects PhoneLoginActivity's view fields and handler methods to the views of its layout, and
 * undoes that connection later. The constructor looks up each required view by id, assigns the
 * activity's fields, and attaches listeners that forward editor actions, text changes and clicks
 * to the activity. Each listened view and each watcher is also kept here so that unbind can detach
 * exactly those instances. unbind clears the activity's fields, removes the listeners, and may run
 * only once.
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

public class PhoneLoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private PhoneLoginActivity target;

    /**
     * These views and watchers are held only so unbind can detach the same listener instances.
     */
    private View etPhoneView;
    private TextWatcher etPhoneTextWatcher;
    private View ivDelPhoneView;
    private View etPasswordView;
    private TextWatcher etPasswordTextWatcher;
    private View ivDelPswView;
    private View ivPswEyeView;
    private View tvRegisterView;
    private View tvActionView;
    private View tvForgetPwdView;

    @UiThread
    public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
        // Uses the window's decor view as the search root, so every bound id must exist in the
        // activity's view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing. The string names the affected field and
        // methods for that error message.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone', method 'onEditorAction', and method 'onPhoneTextChanged'");
        target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", AppCompatEditText.class);
        etPhoneView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return target.onEditorAction(v, actionId, event);
            }
        });
        // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
        etPhoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onPhoneTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(etPhoneTextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_del_phone, "field 'ivDelPhone' and method 'onViewClicked'");
        target.ivDelPhone = Utils.castView(view, R.id.iv_del_phone, "field 'ivDelPhone'", ImageView.class);
        ivDelPhoneView = view;
        // DebouncingOnClickListener suppresses a repeat click until the first one has been
        // handled, then calls doClick. This comes on top of the activity's own throttling.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword', method 'onEditorAction', and method 'onPasswordTextChanged'");
        target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", AppCompatEditText.class);
        etPasswordView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return target.onEditorAction(v, actionId, event);
            }
        });
        etPasswordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onPasswordTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_del_psw, "field 'ivDelPsw' and method 'onViewClicked'");
        target.ivDelPsw = Utils.castView(view, R.id.iv_del_psw, "field 'ivDelPsw'", ImageView.class);
        ivDelPswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_psw_eye, "field 'ivPswEye' and method 'onViewClicked'");
        target.ivPswEye = Utils.castView(view, R.id.iv_psw_eye, "field 'ivPswEye'", ImageView.class);
        ivPswEyeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onViewClicked'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        tvActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two are plain Views with no listener, used only by the activity's soft-input
        // adjustment.
        target.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
        target.layoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
        // tv_register and tv_forget_pwd get click handlers but no field, because the activity
        // declares no field for them.
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
        tvRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
        tvForgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneLoginActivity target = this.target;
        // A second call throws, so unbind must be called at most once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Activity fields are cleared first. The activity's request callbacks test toolBar for
        // null to notice this.
        target.toolBar = null;
        target.etPhone = null;
        target.ivDelPhone = null;
        target.etPassword = null;
        target.ivDelPsw = null;
        target.ivPswEye = null;
        target.tvAction = null;
        target.layoutContent = null;
        target.layoutBottom = null;

        ((TextView) etPhoneView).setOnEditorActionListener(null);
        ((TextView) etPhoneView).removeTextChangedListener(etPhoneTextWatcher);
        // removeTextChangedListener needs the same watcher instance that was added in the
        // constructor, which is why it was stored.
        etPhoneTextWatcher = null;
        etPhoneView = null;
        // Detaching the click listener drops this object's reference to the activity held through
        // the anonymous listener.
        ivDelPhoneView.setOnClickListener(null);
        ivDelPhoneView = null;
        ((TextView) etPasswordView).setOnEditorActionListener(null);
        ((TextView) etPasswordView).removeTextChangedListener(etPasswordTextWatcher);
        etPasswordTextWatcher = null;
        etPasswordView = null;
        ivDelPswView.setOnClickListener(null);
        ivDelPswView = null;
        ivPswEyeView.setOnClickListener(null);
        ivPswEyeView = null;
        tvActionView.setOnClickListener(null);
        tvActionView = null;
        // Views without a field are still detached, because their listeners reference the activity
        // too.
        tvRegisterView.setOnClickListener(null);
        tvRegisterView = null;
        tvForgetPwdView.setOnClickListener(null);
        tvForgetPwdView = null;
    }
}
