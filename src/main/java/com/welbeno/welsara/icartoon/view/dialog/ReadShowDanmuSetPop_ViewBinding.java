/*
 * Binds ReadShowDanmuSetPop's hint text view by id and clears it on unbind. The dialog is itself a
 * View here, so the one-argument constructor uses it as its own lookup root.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ReadShowDanmuSetPop_ViewBinding implements Unbinder {
  private ReadShowDanmuSetPop target;

  @UiThread
  public ReadShowDanmuSetPop_ViewBinding(ReadShowDanmuSetPop target) {
    // The target serves as both the object being bound and the view that is searched.
    this(target, target);
  }

  @UiThread
  public ReadShowDanmuSetPop_ViewBinding(ReadShowDanmuSetPop target, View source) {
    this.target = target;

    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadShowDanmuSetPop target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
  }
}
