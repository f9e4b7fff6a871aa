/*
 * ButterKnife binding for AutoRenewalHeadView. The constructor looks up each annotated child by id
 * inside the source view and assigns it to the target's field, and unbind clears them again. The
 * one-argument form uses the view itself as the search root, which matches the
 * ButterKnife.bind(this, this) call in the view.
 */
package com.welbeno.welsara.mine.vip.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.widget.SaManUserAvatarView;

public class AutoRenewalHeadView_ViewBinding implements Unbinder {
  private AutoRenewalHeadView target;

  @UiThread
  public AutoRenewalHeadView_ViewBinding(AutoRenewalHeadView target) {
    this(target, target);
  }

  @UiThread
  public AutoRenewalHeadView_ViewBinding(AutoRenewalHeadView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if an id is missing or has another
    // view type, so the layout ids must match these.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SaManUserAvatarView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.tvVipDate = Utils.findRequiredViewAsType(source, R.id.tvVipDate, "field 'tvVipDate'", TextView.class);
    target.tvAutoRenewalState = Utils.findRequiredViewAsType(source, R.id.tvAutoRenewalState, "field 'tvAutoRenewalState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoRenewalHeadView target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.tvName = null;
    target.tvLevel = null;
    target.tvVipDate = null;
    target.tvAutoRenewalState = null;
  }
}
