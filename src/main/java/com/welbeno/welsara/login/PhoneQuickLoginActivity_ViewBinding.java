/*
 * Binds the view fields of PhoneQuickLoginActivity and routes their events to it. The constructor
 * looks up each view by id under a root view and stores it in the activity's field. Clicks on
 * eight views go to onViewClicked, and editor actions and text changes on etPhone go to
 * onEditorAction and onTextChanged. Each view that gets a listener is also kept in a private
 * field, so unbind can detach the listeners later. unbind clears the activity's fields and those
 * listeners, and it can run only once per binding.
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

public class PhoneQuickLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks this binding as spent: a second unbind call sees null
   * and throws.
   */
  private PhoneQuickLoginActivity target;

  /**
   * These view fields exist only so unbind can remove the listeners from the same objects without
   * looking the ids up again.
   */
  private View viewTvUserProtocol;

  private View viewTvUserPrivacy;

  private View viewEtPhone;

  /**
   * Kept because removeTextChangedListener needs this exact instance to detach it.
   */
  private TextWatcher etPhoneTextWatcher;

  private View viewIvDel;

  private View viewIvQq;

  private View viewIvWeixin;

  private View viewIvSina;

  private View viewTvAction;

  private View viewIvSelectorBtn;

  @UiThread
  public PhoneQuickLoginActivity_ViewBinding(PhoneQuickLoginActivity target) {
    // Uses the window's decor view as the search root, so this only works once the activity's
    // layout has been set; otherwise each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneQuickLoginActivity_ViewBinding(final PhoneQuickLoginActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw when the id is absent or the view has the wrong type,
    // and the quoted text names the field in that error.
    target.sdvImage = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdvImage'", SimpleDraweeView.class);
    // Views that carry both a field and a listener are found once and then cast, so the field and
    // the listener refer to the same View object.
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "field 'tvUserProtocol' and method 'onViewClicked'");
    target.tvUserProtocol = Utils.castView(view, R.id.tv_user_protocol, "field 'tvUserProtocol'", TextView.class);
    viewTvUserProtocol = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked, and the
    // activity tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_privacy, "field 'tvUserPrivacy' and method 'onViewClicked'");
    target.tvUserPrivacy = Utils.castView(view, R.id.tv_user_privacy, "field 'tvUserPrivacy'", TextView.class);
    viewTvUserPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone', method 'onEditorAction', and method 'onTextChanged'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", AppCompatEditText.class);
    viewEtPhone = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    // Only onTextChanged is forwarded. The before and after callbacks are deliberately empty.
    etPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(etPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'onViewClicked'");
    target.ivDel = Utils.castView(view, R.id.iv_del, "field 'ivDel'", ImageView.class);
    viewIvDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvOtherLogin = Utils.findRequiredViewAsType(source, R.id.tv_other_login, "field 'tvOtherLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onViewClicked'");
    target.ivQq = Utils.castView(view, R.id.iv_qq, "field 'ivQq'", ImageView.class);
    viewIvQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin' and method 'onViewClicked'");
    target.ivWeixin = Utils.castView(view, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
    viewIvWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sina, "field 'ivSina' and method 'onViewClicked'");
    target.ivSina = Utils.castView(view, R.id.iv_sina, "field 'ivSina'", ImageView.class);
    viewIvSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onViewClicked'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    viewTvAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as plain View with no cast, so any view type in the layout fits.
    target.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    // The field name differs from the layout id it is bound to.
    target.layoutBottom = Utils.findRequiredView(source, R.id.ll_protocol_privacy, "field 'layoutBottom'");
    view = Utils.findRequiredView(source, R.id.iv_selector_btn, "field 'iv_selector_btn' and method 'onViewClicked'");
    target.iv_selector_btn = Utils.castView(view, R.id.iv_selector_btn, "field 'iv_selector_btn'", ImageView.class);
    viewIvSelectorBtn = view;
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
    PhoneQuickLoginActivity target = this.target;
    // The target is captured and nulled first, so a repeated call fails fast instead of touching
    // views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to its views.
    target.sdvImage = null;
    target.tvUserProtocol = null;
    target.tvUserPrivacy = null;
    target.toolBar = null;
    target.etPhone = null;
    target.ivDel = null;
    target.tvOtherLogin = null;
    target.ivQq = null;
    target.ivWeixin = null;
    target.ivSina = null;
    target.tvAction = null;
    target.layoutContent = null;
    target.layoutBottom = null;
    target.iv_selector_btn = null;

    // Each anonymous listener captures the activity, so removing it from the view breaks that
    // reference.
    viewTvUserProtocol.setOnClickListener(null);
    viewTvUserProtocol = null;
    viewTvUserPrivacy.setOnClickListener(null);
    viewTvUserPrivacy = null;
    ((TextView) viewEtPhone).setOnEditorActionListener(null);
    ((TextView) viewEtPhone).removeTextChangedListener(etPhoneTextWatcher);
    // The watcher is cleared only after removeTextChangedListener above has used it. Reversing
    // these steps would pass null and leave the watcher attached.
    etPhoneTextWatcher = null;
    viewEtPhone = null;
    viewIvDel.setOnClickListener(null);
    viewIvDel = null;
    viewIvQq.setOnClickListener(null);
    viewIvQq = null;
    viewIvWeixin.setOnClickListener(null);
    viewIvWeixin = null;
    viewIvSina.setOnClickListener(null);
    viewIvSina = null;
    viewTvAction.setOnClickListener(null);
    viewTvAction = null;
    viewIvSelectorBtn.setOnClickListener(null);
    viewIvSelectorBtn = null;
  }
}
