/*
 * Connects LoginSetPwdActivity's fields to the views in its layout. It sends clicks on the
 * complete button and on both eye icons to onClick, and the confirm field's editor action to
 * onEditorAction. The constructor keeps each view that gets a listener in a private field, so
 * unbind can detach that listener after nulling the activity's fields. unbind works once per
 * instance.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class LoginSetPwdActivity_ViewBinding implements Unbinder {
  private LoginSetPwdActivity target;

  /**
   * Views that were given a listener, kept only so unbind can remove it.
   */
  private View viewConfirmPasswordEye;

  private View viewUserPwdConfirm;

  private View viewCompleteBtn;

  private View viewPasswordEye;

  @UiThread
  public LoginSetPwdActivity_ViewBinding(LoginSetPwdActivity target) {
    // Searches the whole window, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginSetPwdActivity_ViewBinding(final LoginSetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.etUserPwd = Utils.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'etUserPwd'", EditText.class);
    target.flUserPwd = Utils.findRequiredViewAsType(source, R.id.fl_user_pwd, "field 'flUserPwd'", FrameLayout.class);
    // Fails if the id is missing; the description names both the field and the method that made
    // the view required.
    view = Utils.findRequiredView(source, R.id.et_user_pwd_confirm, "field 'etUserPwdConfirm' and method 'onEditorAction'");
    target.etUserPwdConfirm = Utils.castView(view, R.id.et_user_pwd_confirm, "field 'etUserPwdConfirm'", EditText.class);
    viewUserPwdConfirm = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorAction(v, actionId, event);
      }
    });
    target.flUserPwdConfirm = Utils.findRequiredViewAsType(source, R.id.fl_user_pwd_confirm, "field 'flUserPwdConfirm'", FrameLayout.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'completeBtn' and method 'onClick'");
    target.completeBtn = Utils.castView(view, R.id.complete_btn, "field 'completeBtn'", TextView.class);
    viewCompleteBtn = view;
    // All three clickable views share one onClick that switches on the view id; debouncing drops a
    // repeat tap that arrives before clicks are re-enabled, so a quick double tap on complete does
    // not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_password_eye, "field 'setPasswordEye' and method 'onClick'");
    target.setPasswordEye = Utils.castView(view, R.id.set_password_eye, "field 'setPasswordEye'", ImageView.class);
    viewPasswordEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_confirm_password_eye, "field 'setConfirmPasswordEye' and method 'onClick'");
    target.setConfirmPasswordEye = Utils.castView(view, R.id.set_confirm_password_eye, "field 'setConfirmPasswordEye'", ImageView.class);
    viewConfirmPasswordEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSetPwdActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.etUserPwd = null;
    target.flUserPwd = null;
    target.etUserPwdConfirm = null;
    target.flUserPwdConfirm = null;
    target.ivHint = null;
    target.completeBtn = null;
    target.setPasswordEye = null;
    target.setConfirmPasswordEye = null;

    ((TextView) viewUserPwdConfirm).setOnEditorActionListener(null);
    viewUserPwdConfirm = null;
    viewCompleteBtn.setOnClickListener(null);
    viewCompleteBtn = null;
    viewPasswordEye.setOnClickListener(null);
    viewPasswordEye = null;
    viewConfirmPasswordEye.setOnClickListener(null);
    viewConfirmPasswordEye = null;
  }
}
