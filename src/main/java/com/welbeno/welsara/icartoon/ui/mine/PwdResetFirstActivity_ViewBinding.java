/*
 * Wires PwdResetFirstActivity's bound fields and handlers to views in its layout using
 * ButterKnife's helper methods. The constructor looks up each required view by id and casts it to
 * the field's type. It also installs listeners that forward clicks to target.onClick and editor
 * actions to target.onEditorAction. Views that carry listeners are kept in private fields so
 * unbind can detach them after clearing every target field. unbind can succeed only once; a second
 * call throws.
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

/**
 * The target is cleared by unbind, and its null state is what detects a repeated unbind.
 */
public class PwdResetFirstActivity_ViewBinding implements Unbinder {
  private PwdResetFirstActivity target;

  /**
   * These keep the views that carry listeners, so unbind can detach the listeners even after the
   * matching target fields have been set to null.
   */
  private View viewCompleteBtn;

  private View viewEtVerificationCode;

  private View viewTvCurrentPhoneRegionHint;

  private View viewSendVerificationCode;

  private View viewTvPhoneRegionHint;

  @UiThread
  public PwdResetFirstActivity_ViewBinding(PwdResetFirstActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwdResetFirstActivity_ViewBinding(final PwdResetFirstActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is the wrong type; the quoted
    // text names the field in that error.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.etUserAccount = Utils.findRequiredViewAsType(source, R.id.et_user_account, "field 'etUserAccount'", EditText.class);
    target.flUserAccount = Utils.findRequiredViewAsType(source, R.id.fl_user_account, "field 'flUserAccount'", RelativeLayout.class);
    // A view with a listener is looked up first and cast afterwards, so the same reference can be
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode' and method 'onEditorAction'");
    target.etVerificationCode = Utils.castView(view, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    viewEtVerificationCode = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The target's return value decides whether the editor action is consumed.
        return target.onEditorAction(v, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_verification_code, "field 'sendVerificationCode' and method 'onClick'");
    target.sendVerificationCode = Utils.castView(view, R.id.send_verification_code, "field 'sendVerificationCode'", TextView.class);
    viewSendVerificationCode = view;
    // A DebouncingOnClickListener filters rapid repeated clicks, so a double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flVerificationCode = Utils.findRequiredViewAsType(source, R.id.fl_verification_code, "field 'flVerificationCode'", FrameLayout.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'completeBtn' and method 'onClick'");
    target.completeBtn = Utils.castView(view, R.id.complete_btn, "field 'completeBtn'", TextView.class);
    viewCompleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCurrentPhone = Utils.findRequiredViewAsType(source, R.id.tv_current_phone, "field 'tvCurrentPhone'", TextView.class);
    target.rlCurrentPhone = Utils.findRequiredViewAsType(source, R.id.rl_current_phone, "field 'rlCurrentPhone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_phone_region_hint, "field 'tvPhoneRegionHint' and method 'onClick'");
    target.tvPhoneRegionHint = Utils.castView(view, R.id.tv_phone_region_hint, "field 'tvPhoneRegionHint'", TextView.class);
    viewTvPhoneRegionHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etUserAccountHint = Utils.findRequiredViewAsType(source, R.id.et_user_account_hint, "field 'etUserAccountHint'", TextView.class);
    // This view is kept as a plain View with no cast, because the activity only toggles its
    // visibility.
    target.etUserAccountLine = Utils.findRequiredView(source, R.id.et_user_account_line, "field 'etUserAccountLine'");
    view = Utils.findRequiredView(source, R.id.tv_current_phone_region_hint, "field 'tvCurrentPhoneRegionHint' and method 'onClick'");
    target.tvCurrentPhoneRegionHint = Utils.castView(view, R.id.tv_current_phone_region_hint, "field 'tvCurrentPhoneRegionHint'", TextView.class);
    viewTvCurrentPhoneRegionHint = view;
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
    PwdResetFirstActivity target = this.target;
    // The target is nulled before anything else, so any later unbind call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field means the activity's own null checks on views, such as the one on
    // toolBar, see that the bindings are gone.
    target.toolBar = null;
    target.etUserAccount = null;
    target.flUserAccount = null;
    target.etVerificationCode = null;
    target.sendVerificationCode = null;
    target.flVerificationCode = null;
    target.ivHint = null;
    target.completeBtn = null;
    target.tvCurrentPhone = null;
    target.rlCurrentPhone = null;
    target.tvPhoneRegionHint = null;
    target.etUserAccountHint = null;
    target.etUserAccountLine = null;
    target.tvCurrentPhoneRegionHint = null;

    ((TextView) viewEtVerificationCode).setOnEditorActionListener(null);
    viewEtVerificationCode = null;
    // Removing the listeners drops the views' references to the activity through the anonymous
    // handlers.
    viewSendVerificationCode.setOnClickListener(null);
    viewSendVerificationCode = null;
    viewCompleteBtn.setOnClickListener(null);
    viewCompleteBtn = null;
    viewTvPhoneRegionHint.setOnClickListener(null);
    viewTvPhoneRegionHint = null;
    viewTvCurrentPhoneRegionHint.setOnClickListener(null);
    viewTvCurrentPhoneRegionHint = null;
  }
}
