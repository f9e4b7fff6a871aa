/*
 * Connects PwdResetSecondActivity's annotated fields and handlers to its layout. The constructor
 * finds each view by id, casts it to the field's type, stores it on the activity and attaches
 * listeners that forward to the activity's onClick and onEditorAction. Views that received a
 * listener are also kept here so unbind can detach them. unbind may run only once; it nulls every
 * view field on the activity, which the activity's request callbacks detect through their toolBar
 * check.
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

public class PwdResetSecondActivity_ViewBinding implements Unbinder {
  private PwdResetSecondActivity target;

  /**
   * Only views that were given a listener are held here, so unbind can remove exactly those
   * listeners.
   */
  private View viewEtUserPwdConfirm;

  private View viewCompleteBtn;

  private View viewSetPasswordEye;

  private View viewSetConfirmPasswordEye;

  private View viewSetOldPasswordEye;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  @UiThread
  public PwdResetSecondActivity_ViewBinding(PwdResetSecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwdResetSecondActivity_ViewBinding(final PwdResetSecondActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the id is missing or the view has another type; the string names the field in
    // that error.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.etUserPwd = Utils.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'etUserPwd'", EditText.class);
    target.flUserPwd = Utils.findRequiredViewAsType(source, R.id.fl_user_pwd, "field 'flUserPwd'", FrameLayout.class);
    // Fetched as a plain View first, so the same instance can be cast into the field and also kept
    // for listener removal.
    view = Utils.findRequiredView(source, R.id.et_user_pwd_confirm, "field 'etUserPwdConfirm' and method 'onEditorAction'");
    target.etUserPwdConfirm = Utils.castView(view, R.id.et_user_pwd_confirm, "field 'etUserPwdConfirm'", EditText.class);
    viewEtUserPwdConfirm = view;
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
    // DebouncingOnClickListener filters rapid repeated taps before doClick forwards to the shared
    // onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_password_eye, "field 'setPasswordEye' and method 'onClick'");
    target.setPasswordEye = Utils.castView(view, R.id.set_password_eye, "field 'setPasswordEye'", ImageView.class);
    viewSetPasswordEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_confirm_password_eye, "field 'setConfirmPasswordEye' and method 'onClick'");
    target.setConfirmPasswordEye = Utils.castView(view, R.id.set_confirm_password_eye, "field 'setConfirmPasswordEye'", ImageView.class);
    viewSetConfirmPasswordEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etUserOldPwd = Utils.findRequiredViewAsType(source, R.id.et_user_old_pwd, "field 'etUserOldPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.set_old_password_eye, "field 'setOldPasswordEye' and method 'onClick'");
    target.setOldPasswordEye = Utils.castView(view, R.id.set_old_password_eye, "field 'setOldPasswordEye'", ImageView.class);
    viewSetOldPasswordEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flUserOldPwd = Utils.findRequiredViewAsType(source, R.id.fl_user_old_pwd, "field 'flUserOldPwd'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdResetSecondActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the views; the activity's callbacks
    // test toolBar for null to notice this.
    target.toolBar = null;
    target.etUserPwd = null;
    target.flUserPwd = null;
    target.etUserPwdConfirm = null;
    target.flUserPwdConfirm = null;
    target.ivHint = null;
    target.completeBtn = null;
    target.setPasswordEye = null;
    target.setConfirmPasswordEye = null;
    target.etUserOldPwd = null;
    target.setOldPasswordEye = null;
    target.flUserOldPwd = null;

    ((TextView) viewEtUserPwdConfirm).setOnEditorActionListener(null);
    viewEtUserPwdConfirm = null;
    viewCompleteBtn.setOnClickListener(null);
    viewCompleteBtn = null;
    viewSetPasswordEye.setOnClickListener(null);
    viewSetPasswordEye = null;
    viewSetConfirmPasswordEye.setOnClickListener(null);
    viewSetConfirmPasswordEye = null;
    viewSetOldPasswordEye.setOnClickListener(null);
    viewSetOldPasswordEye = null;
  }
}
