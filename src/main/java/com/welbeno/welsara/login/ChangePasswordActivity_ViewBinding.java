/*
 * Connects ChangePasswordActivity's annotated fields and handlers to the views of its layout, and
 * later disconnects them. The constructor looks up each view by id and assigns it to the activity
 * field. It then attaches listeners that forward editor actions, text changes and clicks to
 * onEditorAction, the three text-change methods and onViewClicked. Views with listeners, and the
 * three text watchers, are also kept here so unbind can detach exactly what was attached. unbind
 * can run only once: it clears the activity's fields and then removes every listener.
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

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private ChangePasswordActivity target;

    /**
     * Views that received listeners, kept so unbind can still detach the listeners after the
     * activity's own fields are nulled.
     */
    private View viewEtPassword;
    /**
     * Stored because removeTextChangedListener needs the same instance that was added.
     */
    private TextWatcher etPasswordTextWatcher;
    private View viewIvDelPsw;
    private View viewIvPswEye;
    private View viewEtPasswordSecond;
    private TextWatcher etPasswordSecondTextWatcher;
    private View viewIvDelPswSecond;
    private View viewIvPswEyeSecond;
    private View viewTvAction;
    private View viewEtOldPassword;
    private TextWatcher etOldPasswordTextWatcher;
    private View viewIvDelPswOld;
    private View viewIvPswEyeOld;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set.
     */
    @UiThread
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if the id is missing from the layout, and the message names the
     * field and methods involved.
     */
    @UiThread
    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        // These two views have no listeners and are bound with a typed lookup only.
        target.sdvImage = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdvImage'", SimpleDraweeView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        View view;
        // This one view gets both an editor-action listener and a text watcher, so it is looked up
        // once and reused for both.
        view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword', method 'onEditorAction', and method 'onPhoneTextChanged'");
        target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", AppCompatEditText.class);
        viewEtPassword = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p0, p1, p2);
            }
        });
        // Only onTextChanged is forwarded; the before and after callbacks are left empty.
        etPasswordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onPhoneTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
        // Delete icon for the new-password field; a tap goes to onViewClicked, which dispatches on
        // the view id.
        view = Utils.findRequiredView(source, R.id.iv_del_psw, "field 'ivDelPsw' and method 'onViewClicked'");
        target.ivDelPsw = Utils.castView(view, R.id.iv_del_psw, "field 'ivDelPsw'", ImageView.class);
        viewIvDelPsw = view;
        // DebouncingOnClickListener drops a click that comes right after another one, and its state
        // is shared across instances. A quick tap on a second view can therefore be ignored too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_psw_eye, "field 'ivPswEye' and method 'onViewClicked'");
        target.ivPswEye = Utils.castView(view, R.id.iv_psw_eye, "field 'ivPswEye'", ImageView.class);
        viewIvPswEye = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The confirmation field is wired like etPassword, but its watcher calls
        // onPasswordTextChanged.
        view = Utils.findRequiredView(source, R.id.et_password_second, "field 'etPasswordSecond', method 'onEditorAction', and method 'onPasswordTextChanged'");
        target.etPasswordSecond = Utils.castView(view, R.id.et_password_second, "field 'etPasswordSecond'", AppCompatEditText.class);
        viewEtPasswordSecond = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p0, p1, p2);
            }
        });
        etPasswordSecondTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onPasswordTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(etPasswordSecondTextWatcher);

        view = Utils.findRequiredView(source, R.id.iv_del_psw_second, "field 'ivDelPswSecond' and method 'onViewClicked'");
        target.ivDelPswSecond = Utils.castView(view, R.id.iv_del_psw_second, "field 'ivDelPswSecond'", ImageView.class);
        viewIvDelPswSecond = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_psw_eye_second, "field 'ivPswEyeSecond' and method 'onViewClicked'");
        target.ivPswEyeSecond = Utils.castView(view, R.id.iv_psw_eye_second, "field 'ivPswEyeSecond'", ImageView.class);
        viewIvPswEyeSecond = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // layoutContent has no handler, so it is assigned without a separate saved view reference.
        target.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onViewClicked'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        viewTvAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Old-password field; its watcher calls onOldPasswordTextChanged, and its editor actions
        // share onEditorAction with the other two fields.
        view = Utils.findRequiredView(source, R.id.et_old_password, "field 'etOldPassword', method 'onEditorAction', and method 'onOldPasswordTextChanged'");
        target.etOldPassword = Utils.castView(view, R.id.et_old_password, "field 'etOldPassword'", AppCompatEditText.class);
        viewEtOldPassword = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p0, p1, p2);
            }
        });
        etOldPasswordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onOldPasswordTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(etOldPasswordTextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_del_psw_old, "field 'ivDelPswOld' and method 'onViewClicked'");
        target.ivDelPswOld = Utils.castView(view, R.id.iv_del_psw_old, "field 'ivDelPswOld'", ImageView.class);
        viewIvDelPswOld = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_psw_eye_old, "field 'ivPswEyeOld' and method 'onViewClicked'");
        target.ivPswEyeOld = Utils.castView(view, R.id.iv_psw_eye_old, "field 'ivPswEyeOld'", ImageView.class);
        viewIvPswEyeOld = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Captures and clears target first, so a second call throws. It then nulls the activity's view
     * fields and finally detaches listeners through the saved view references.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChangePasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The nulled toolBar is what the activity's request callbacks check in order to skip late
        // replies.
        target.sdvImage = null;
        target.toolBar = null;
        target.etPassword = null;
        target.ivDelPsw = null;
        target.ivPswEye = null;
        target.etPasswordSecond = null;
        target.ivDelPswSecond = null;
        target.ivPswEyeSecond = null;
        target.layoutContent = null;
        target.tvAction = null;
        target.etOldPassword = null;
        target.ivDelPswOld = null;
        target.ivPswEyeOld = null;

        ((TextView) viewEtPassword).setOnEditorActionListener(null);
        ((TextView) viewEtPassword).removeTextChangedListener(etPasswordTextWatcher);
        // The watcher is removed before its reference is dropped; without that, the listener would
        // stay attached to the field.
        etPasswordTextWatcher = null;
        viewEtPassword = null;
        // Clearing the click listeners on the six icons and the submit button means a tap after
        // unbind cannot reach the released activity.
        viewIvDelPsw.setOnClickListener(null);
        viewIvDelPsw = null;
        viewIvPswEye.setOnClickListener(null);
        viewIvPswEye = null;

        ((TextView) viewEtPasswordSecond).setOnEditorActionListener(null);
        ((TextView) viewEtPasswordSecond).removeTextChangedListener(etPasswordSecondTextWatcher);
        etPasswordSecondTextWatcher = null;
        viewEtPasswordSecond = null;

        viewIvDelPswSecond.setOnClickListener(null);
        viewIvDelPswSecond = null;
        viewIvPswEyeSecond.setOnClickListener(null);
        viewIvPswEyeSecond = null;

        viewTvAction.setOnClickListener(null);
        viewTvAction = null;

        ((TextView) viewEtOldPassword).setOnEditorActionListener(null);
        ((TextView) viewEtOldPassword).removeTextChangedListener(etOldPasswordTextWatcher);
        etOldPasswordTextWatcher = null;
        viewEtOldPassword = null;
        viewIvDelPswOld.setOnClickListener(null);
        viewIvDelPswOld = null;

        viewIvPswEyeOld.setOnClickListener(null);
        viewIvPswEyeOld = null;
    }
}
