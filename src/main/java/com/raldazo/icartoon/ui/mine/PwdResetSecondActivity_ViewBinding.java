/*
 * Binds the views of PwdResetSecondActivity into that activity's fields and connects them to its
 * handlers. The confirm field's editor action goes to onEditorAction. Clicks on the complete
 * button and on the three eye icons go to one shared onClick, which tells them apart by view id.
 * The constructor keeps a private reference to each of these five views. unbind may run only once:
 * it nulls every bound field of the target, then removes the five listeners and clears those
 * references.
 */
package com.raldazo.icartoon.ui.mine;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.raldazo.icartoon.view.toolbar.MyToolBar;

public class PwdResetSecondActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind; a null here means the bindings were already released.
   */
  private PwdResetSecondActivity target;

  /**
   * Held only so unbind can remove the editor-action listener; the four fields below do the same
   * for click listeners.
   */
  private View etUserPwdConfirmView;

  private View completeBtnView;

  private View setPasswordEyeView;

  private View setConfirmPasswordEyeView;

  private View setOldPasswordEyeView;

  public PwdResetSecondActivity_ViewBinding(PwdResetSecondActivity target) {
    // Searches the window's decor view, so the activity must have set its layout before binding,
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public PwdResetSecondActivity_ViewBinding(final PwdResetSecondActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.etUserPwd = Utils.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'etUserPwd'", EditText.class);
    target.flUserPwd = Utils.findRequiredViewAsType(source, R.id.fl_user_pwd, "field 'flUserPwd'", FrameLayout.class);
    // The description names both the field and the handler, so a missing view reports both
    // bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.et_user_pwd_confirm, "field 'etUserPwdConfirm' and method 'onEditorAction'");
    target.etUserPwdConfirm = Utils.castView(view, R.id.et_user_pwd_confirm, "field 'etUserPwdConfirm'", EditText.class);
    etUserPwdConfirmView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    target.flUserPwdConfirm = Utils.findRequiredViewAsType(source, R.id.fl_user_pwd_confirm, "field 'flUserPwdConfirm'", FrameLayout.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'completeBtn' and method 'onClick'");
    target.completeBtn = Utils.castView(view, R.id.complete_btn, "field 'completeBtn'", TextView.class);
    completeBtnView = view;
    // A debouncing listener drops a quick second tap, so one press cannot start two submissions.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Each eye icon is both a field, so its image can be changed, and a click source that shares
    // onClick with the complete button.
    view = Utils.findRequiredView(source, R.id.set_password_eye, "field 'setPasswordEye' and method 'onClick'");
    target.setPasswordEye = Utils.castView(view, R.id.set_password_eye, "field 'setPasswordEye'", ImageView.class);
    setPasswordEyeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_confirm_password_eye, "field 'setConfirmPasswordEye' and method 'onClick'");
    target.setConfirmPasswordEye = Utils.castView(view, R.id.set_confirm_password_eye, "field 'setConfirmPasswordEye'", ImageView.class);
    setConfirmPasswordEyeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The old-password field and its container get fields but no listeners, so unbind only nulls
    // them.
    target.etUserOldPwd = Utils.findRequiredViewAsType(source, R.id.et_user_old_pwd, "field 'etUserOldPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.set_old_password_eye, "field 'setOldPasswordEye' and method 'onClick'");
    target.setOldPasswordEye = Utils.castView(view, R.id.set_old_password_eye, "field 'setOldPasswordEye'", ImageView.class);
    setOldPasswordEyeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.flUserOldPwd = Utils.findRequiredViewAsType(source, R.id.fl_user_old_pwd, "field 'flUserOldPwd'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PwdResetSecondActivity target = this.target;
    // A repeated unbind throws instead of clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Late callbacks in the activity that read these fields see null from here on, which the
    // activity's network callbacks check via toolBar.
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

    ((TextView) etUserPwdConfirmView).setOnEditorActionListener(null);
    etUserPwdConfirmView = null;
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
    setPasswordEyeView.setOnClickListener(null);
    setPasswordEyeView = null;
    setConfirmPasswordEyeView.setOnClickListener(null);
    setConfirmPasswordEyeView = null;
    setOldPasswordEyeView.setOnClickListener(null);
    setOldPasswordEyeView = null;
  }
}
