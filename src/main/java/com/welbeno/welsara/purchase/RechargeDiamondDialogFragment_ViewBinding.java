/*
 * Looks up the RechargeDiamondView by id and stores it in the fragment's field, throwing if the id
 * is missing or the view is of another type. unbind clears the field once and throws on a second
 * call.
 */
package com.welbeno.welsara.purchase;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.purchase.intercept.RechargeDiamondView;

public class RechargeDiamondDialogFragment_ViewBinding implements Unbinder {
  private RechargeDiamondDialogFragment target;

  @UiThread
  public RechargeDiamondDialogFragment_ViewBinding(RechargeDiamondDialogFragment target,
      View source) {
    this.target = target;

    target.rechargeDiamonds = Utils.findRequiredViewAsType(source, R.id.rechargeDiamonds, "field 'rechargeDiamonds'", RechargeDiamondView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeDiamondDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second call throw.
    this.target = null;

    target.rechargeDiamonds = null;
  }
}
