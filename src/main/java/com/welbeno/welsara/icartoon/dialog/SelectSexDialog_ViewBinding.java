/*
 * Provides the Butter Knife binding for SelectSexDialog. It fills viewAnimator from the
 * view_animator id of the given root and clears it on unbind. The one-argument constructor
 * searches the dialog's whole decor view.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.view.View;
import android.widget.ViewAnimator;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class SelectSexDialog_ViewBinding implements Unbinder {
  private SelectSexDialog target;

  @UiThread
  public SelectSexDialog_ViewBinding(SelectSexDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectSexDialog_ViewBinding(SelectSexDialog target, View source) {
    this.target = target;

    // This throws if view_animator is missing from the source view or is not a ViewAnimator.
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", ViewAnimator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSexDialog target = this.target;
    // A second unbind throws because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAnimator = null;
  }
}
