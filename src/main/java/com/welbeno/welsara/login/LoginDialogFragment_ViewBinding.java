/*
 * Connects LoginDialogFragment's bound fields and its onViewClicked handler to views found under a
 * given root view. The constructor looks up each required view, writes it into the matching
 * fragment field, and gives nine clickable views a DebouncingOnClickListener that forwards to
 * onViewClicked. It keeps each clicked view so that unbind can remove the listener later. unbind
 * clears the fragment fields and listeners, and it may be called only once.
 */
package com.welbeno.welsara.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LoginDialogFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a second unbind then throws.
   */
  private LoginDialogFragment target;

  /**
   * Held only so that unbind can remove their click listeners; the QQ, WeChat and phone buttons
   * have no matching field in the fragment.
   */
  private View viewUserProtocol;

  private View viewUserPrivacy;

  private View viewAgree;

  private View viewQq;

  private View viewPhone;

  private View viewQqIcon;

  private View viewWeixinIcon;

  private View viewPhoneIcon;

  private View viewWeixin;

  @UiThread
  public LoginDialogFragment_ViewBinding(final LoginDialogFragment target, View source) {
    this.target = target;

    // A view with no click handler is found and cast to its type in one step.
    target.sdvImage = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdvImage'", SimpleDraweeView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "field 'tvUserProtocol' and method 'onViewClicked'");
    target.tvUserProtocol = Utils.castView(view, R.id.tv_user_protocol, "field 'tvUserProtocol'", TextView.class);
    viewUserProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_privacy, "field 'tvUserPrivacy' and method 'onViewClicked'");
    target.tvUserPrivacy = Utils.castView(view, R.id.tv_user_privacy, "field 'tvUserPrivacy'", TextView.class);
    viewUserPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tip text has no click handler, so only its field is set.
    target.tvLoginTips = Utils.findRequiredViewAsType(source, R.id.tv_login_tips, "field 'tvLoginTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_agree, "field 'ivAgree' and method 'onViewClicked'");
    target.ivAgree = Utils.castView(view, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgQqLoginTip = Utils.findRequiredViewAsType(source, R.id.imgQqLoginTip, "field 'imgQqLoginTip'", ImageView.class);
    target.imgWxLoginTip = Utils.findRequiredViewAsType(source, R.id.imgWxLoginTip, "field 'imgWxLoginTip'", ImageView.class);
    target.imgPhoneLoginTip = Utils.findRequiredViewAsType(source, R.id.imgPhoneLoginTip, "field 'imgPhoneLoginTip'", ImageView.class);
    // These buttons only need a listener, so the view is kept here but not written into the
    // fragment.
    view = Utils.findRequiredView(source, R.id.tv_qq, "method 'onViewClicked'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin, "method 'onViewClicked'");
    viewWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "method 'onViewClicked'");
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onViewClicked'");
    viewQqIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin, "method 'onViewClicked'");
    viewWeixinIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone, "method 'onViewClicked'");
    viewPhoneIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field cleared before the clearing starts, so a
    // repeated call reaches the exception instead of running twice.
    LoginDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields stops it from holding views after its view is destroyed; the
    // fragment's own null checks rely on this.
    target.sdvImage = null;
    target.tvUserProtocol = null;
    target.tvUserPrivacy = null;
    target.tvLoginTips = null;
    target.ivAgree = null;
    target.imgQqLoginTip = null;
    target.imgWxLoginTip = null;
    target.imgPhoneLoginTip = null;

    // Each listener holds the fragment, so removing them stops the views from keeping it
    // reachable.
    viewUserProtocol.setOnClickListener(null);
    viewUserProtocol = null;
    viewUserPrivacy.setOnClickListener(null);
    viewUserPrivacy = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWeixin.setOnClickListener(null);
    viewWeixin = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewQqIcon.setOnClickListener(null);
    viewQqIcon = null;
    viewWeixinIcon.setOnClickListener(null);
    viewWeixinIcon = null;
    viewPhoneIcon.setOnClickListener(null);
    viewPhoneIcon = null;
  }
}
