/*
 * Looks up the RechargeVipView by id and stores it in the fragment's field, throwing if the id is
 * missing or the view is of another type. unbind clears the field once and throws on a second
 * call.
 */
package com.welbeno.welsara.purchase;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.purchase.intercept.RechargeVipView;

public class RechargeVipDialogFragment_ViewBinding implements Unbinder {
  private RechargeVipDialogFragment target;

  @UiThread
  public RechargeVipDialogFragment_ViewBinding(RechargeVipDialogFragment target, View source) {
    this.target = target;

    target.rechargeVipView = Utils.findRequiredViewAsType(source, R.id.rechargeVip, "field 'rechargeVipView'", RechargeVipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeVipDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second call throw.
    this.target = null;

    target.rechargeVipView = null;
  }
}
