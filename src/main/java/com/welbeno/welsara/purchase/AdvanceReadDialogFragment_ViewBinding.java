/*
 * Butter Knife binding for the dialog's intercept view. The constructor finds the view by id in
 * the given root and assigns it to the target's field; unbind clears that field.
 */
package com.welbeno.welsara.purchase;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class AdvanceReadDialogFragment_ViewBinding implements Unbinder {
  private AdvanceReadDialogFragment target;

  @UiThread
  public AdvanceReadDialogFragment_ViewBinding(AdvanceReadDialogFragment target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no view with this id or the view is not of this
    // type.
    target.mAdvanceReadInterceptView = Utils.findRequiredViewAsType(source, R.id.advanceReadInterceptView, "field 'mAdvanceReadInterceptView'", AdvanceReadInterceptView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvanceReadDialogFragment target = this.target;
    // Clearing the target makes unbind single-use; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdvanceReadInterceptView = null;
  }
}
