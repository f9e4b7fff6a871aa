/*
 * Binds the views of PwdResetFirstActivity into that activity's fields and routes its editor
 * action and clicks back to the activity's onEditorAction and onClick. The constructor finds each
 * required view under the given root and casts it to the field's type. For the five interactive
 * views it also keeps a private reference so that unbind can later detach their listeners. unbind
 * may run only once: it clears every bound field of the target, then removes each listener and
 * drops the private references.
 */
package com.raldazo.icartoon.ui.mine;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.raldazo.icartoon.view.toolbar.MyToolBar;

public class PwdResetFirstActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as proof of an earlier call
   * and throws.
   */
  private PwdResetFirstActivity target;

  /**
   * Kept only so unbind can remove the editor-action listener; the four View fields below serve
   * the same purpose for click listeners.
   */
  private View etVerificationCodeView;

  private View sendVerificationCodeView;

  private View completeBtnView;

  private View tvPhoneRegionHintView;

  private View tvCurrentPhoneRegionHintView;

  public PwdResetFirstActivity_ViewBinding(PwdResetFirstActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public PwdResetFirstActivity_ViewBinding(final PwdResetFirstActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.etUserAccount = Utils.findRequiredViewAsType(source, R.id.et_user_account, "field 'etUserAccount'", EditText.class);
    target.flUserAccount = Utils.findRequiredViewAsType(source, R.id.fl_user_account, "field 'flUserAccount'", RelativeLayout.class);
    // One lookup serves both the field and the listener, and the description names both, so a
    // missing view reports which binding needed it.
    view = Utils.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode' and method 'onEditorAction'");
    target.etVerificationCode = Utils.castView(view, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    etVerificationCodeView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_verification_code, "field 'sendVerificationCode' and method 'onClick'");
    target.sendVerificationCode = Utils.castView(view, R.id.send_verification_code, "field 'sendVerificationCode'", TextView.class);
    sendVerificationCodeView = view;
    // A debouncing listener keeps a quick repeated tap from reaching onClick twice; all four click
    // targets share the same onClick, which has to tell them apart by view id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Plain containers and labels get only a field and no listener, so nothing here needs undoing
    // beyond nulling the field.
    target.flVerificationCode = Utils.findRequiredViewAsType(source, R.id.fl_verification_code, "field 'flVerificationCode'", FrameLayout.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'completeBtn' and method 'onClick'");
    target.completeBtn = Utils.castView(view, R.id.complete_btn, "field 'completeBtn'", TextView.class);
    completeBtnView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvCurrentPhone = Utils.findRequiredViewAsType(source, R.id.tv_current_phone, "field 'tvCurrentPhone'", TextView.class);
    target.rlCurrentPhone = Utils.findRequiredViewAsType(source, R.id.rl_current_phone, "field 'rlCurrentPhone'", RelativeLayout.class);
    target.tvCurrentEmail = Utils.findRequiredViewAsType(source, R.id.tv_current_email, "field 'tvCurrentEmail'", TextView.class);
    target.rlCurrentEmail = Utils.findRequiredViewAsType(source, R.id.rl_current_email, "field 'rlCurrentEmail'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_phone_region_hint, "field 'tvPhoneRegionHint' and method 'onClick'");
    target.tvPhoneRegionHint = Utils.castView(view, R.id.tv_phone_region_hint, "field 'tvPhoneRegionHint'", TextView.class);
    tvPhoneRegionHintView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etUserAccountHint = Utils.findRequiredViewAsType(source, R.id.et_user_account_hint, "field 'etUserAccountHint'", TextView.class);
    // Found as a plain View with no cast, matching a field typed as View.
    target.etUserAccountLine = Utils.findRequiredView(source, R.id.et_user_account_line, "field 'etUserAccountLine'");
    view = Utils.findRequiredView(source, R.id.tv_current_phone_region_hint, "field 'tvCurrentPhoneRegionHint' and method 'onClick'");
    target.tvCurrentPhoneRegionHint = Utils.castView(view, R.id.tv_current_phone_region_hint, "field 'tvCurrentPhoneRegionHint'", TextView.class);
    tvCurrentPhoneRegionHintView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PwdResetFirstActivity target = this.target;
    // A second unbind fails loudly instead of quietly re-clearing an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that reads these fields sees null, so callbacks that run late
    // must check a field before using it.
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
    target.tvCurrentEmail = null;
    target.rlCurrentEmail = null;
    target.tvPhoneRegionHint = null;
    target.etUserAccountHint = null;
    target.etUserAccountLine = null;
    target.tvCurrentPhoneRegionHint = null;

    ((TextView) etVerificationCodeView).setOnEditorActionListener(null);
    etVerificationCodeView = null;
    sendVerificationCodeView.setOnClickListener(null);
    sendVerificationCodeView = null;
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
    tvPhoneRegionHintView.setOnClickListener(null);
    tvPhoneRegionHintView = null;
    tvCurrentPhoneRegionHintView.setOnClickListener(null);
    tvCurrentPhoneRegionHintView = null;
  }
}
