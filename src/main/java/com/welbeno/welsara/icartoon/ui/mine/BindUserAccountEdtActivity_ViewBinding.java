/*
 * Connects the account-binding screen's fields to the views in its layout, routes their events to
 * the screen, and undoes both on unbind. The constructor looks up each view by id and stores it on
 * the target. For three clickable text views it adds listeners that forward to the target's
 * onClick, and for two edit fields it adds listeners that forward to onEditorAction. The views
 * that carry listeners are also kept in private fields so unbind can detach those listeners. The
 * constructor needs the layout to be in place already, and unbind may run only once.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class BindUserAccountEdtActivity_ViewBinding implements Unbinder {
  /**
   * Screen whose fields are filled in; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private BindUserAccountEdtActivity target;

  /**
   * This field and the four below keep the views that got listeners, so unbind can still reach
   * them after the target's own references are cleared.
   */
  private View viewSendPhoneVerificationCode;

  private View viewEtPhoneErificationCode;

  private View viewCompleteBtn;

  private View viewEtAccountPwd;

  private View viewTvPhoneRegionHint;

  @UiThread
  public BindUserAccountEdtActivity_ViewBinding(BindUserAccountEdtActivity target) {
    // Binds against the window's decor view, so the content view must already be set or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindUserAccountEdtActivity_ViewBinding(final BindUserAccountEdtActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source, and the quoted text names the
    // field in that error; the as-type form also fails when the view has a different class.
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.tvCurrentPhone = Utils.findRequiredViewAsType(source, R.id.tv_current_phone, "field 'tvCurrentPhone'", TextView.class);
    target.rlCurrentPhone = Utils.findRequiredViewAsType(source, R.id.rl_current_phone, "field 'rlCurrentPhone'", FrameLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.flPhone = Utils.findRequiredViewAsType(source, R.id.fl_phone, "field 'flPhone'", RelativeLayout.class);
    // Looked up once as a plain View so the same object can be cast for the field, stored for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.send_phone_verification_code, "field 'sendPhoneVerificationCode' and method 'onClick'");
    target.sendPhoneVerificationCode = Utils.castView(view, R.id.send_phone_verification_code, "field 'sendPhoneVerificationCode'", TextView.class);
    viewSendPhoneVerificationCode = view;
    // Debouncing drops extra clicks that arrive before the first one has been handled, so a quick
    // double tap reaches the target's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_phone_erification_code, "field 'etPhoneErificationCode' and method 'onEditorAction'");
    target.etPhoneErificationCode = Utils.castView(view, R.id.et_phone_erification_code, "field 'etPhoneErificationCode'", EditText.class);
    viewEtPhoneErificationCode = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorAction(v, actionId, event);
      }
    });
    target.flPhoneErificationCode = Utils.findRequiredViewAsType(source, R.id.fl_phone_erification_code, "field 'flPhoneErificationCode'", FrameLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'completeBtn' and method 'onClick'");
    target.completeBtn = Utils.castView(view, R.id.complete_btn, "field 'completeBtn'", TextView.class);
    viewCompleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCurrentAccount = Utils.findRequiredViewAsType(source, R.id.tv_current_account, "field 'tvCurrentAccount'", TextView.class);
    target.rlCurrentAccount = Utils.findRequiredViewAsType(source, R.id.rl_current_account, "field 'rlCurrentAccount'", FrameLayout.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.flAccount = Utils.findRequiredViewAsType(source, R.id.fl_account, "field 'flAccount'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.et_account_pwd, "field 'etAccountPwd' and method 'onEditorAction'");
    target.etAccountPwd = Utils.castView(view, R.id.et_account_pwd, "field 'etAccountPwd'", EditText.class);
    viewEtAccountPwd = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorAction(v, actionId, event);
      }
    });
    target.flAccountPwd = Utils.findRequiredViewAsType(source, R.id.fl_account_pwd, "field 'flAccountPwd'", FrameLayout.class);
    target.phoneRemind = Utils.findRequiredViewAsType(source, R.id.phone_remind, "field 'phoneRemind'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone_region_hint, "field 'tvPhoneRegionHint' and method 'onClick'");
    target.tvPhoneRegionHint = Utils.castView(view, R.id.tv_phone_region_hint, "field 'tvPhoneRegionHint'", TextView.class);
    viewTvPhoneRegionHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_phone_hint, "field 'tvPhoneHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindUserAccountEdtActivity target = this.target;
    // A second call finds target already null and fails instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the target's references are cleared here; the views themselves stay in the layout.
    target.mStatusBar = null;
    target.toolBar = null;
    target.tvCurrentPhone = null;
    target.rlCurrentPhone = null;
    target.etPhone = null;
    target.flPhone = null;
    target.sendPhoneVerificationCode = null;
    target.etPhoneErificationCode = null;
    target.flPhoneErificationCode = null;
    target.tvHint = null;
    target.completeBtn = null;
    target.tvCurrentAccount = null;
    target.rlCurrentAccount = null;
    target.etAccount = null;
    target.flAccount = null;
    target.etAccountPwd = null;
    target.flAccountPwd = null;
    target.phoneRemind = null;
    target.tvPhoneRegionHint = null;
    target.tvPhoneHint = null;

    // Listeners are detached after the target is dropped so that a late event can no longer reach
    // the screen through the anonymous handlers that captured it.
    viewSendPhoneVerificationCode.setOnClickListener(null);
    viewSendPhoneVerificationCode = null;
    ((TextView) viewEtPhoneErificationCode).setOnEditorActionListener(null);
    viewEtPhoneErificationCode = null;
    viewCompleteBtn.setOnClickListener(null);
    viewCompleteBtn = null;
    ((TextView) viewEtAccountPwd).setOnEditorActionListener(null);
    viewEtAccountPwd = null;
    viewTvPhoneRegionHint.setOnClickListener(null);
    viewTvPhoneRegionHint = null;
  }
}
