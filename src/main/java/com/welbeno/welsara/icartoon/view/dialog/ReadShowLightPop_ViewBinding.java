/*
 * Binds ReadShowLightPop's root layout by id and clears it on unbind. Because the dialog is a
 * View, the one-argument constructor searches the dialog itself. onCrate reads the bound layout
 * right after binding to apply the navigation bar padding.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ReadShowLightPop_ViewBinding implements Unbinder {
  private ReadShowLightPop target;

  @UiThread
  public ReadShowLightPop_ViewBinding(ReadShowLightPop target) {
    // The dialog acts as its own lookup root.
    this(target, target);
  }

  @UiThread
  public ReadShowLightPop_ViewBinding(ReadShowLightPop target, View source) {
    this.target = target;

    target.ll_item_root = Utils.findRequiredViewAsType(source, R.id.ll_item_root, "field 'll_item_root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadShowLightPop target = this.target;
    // Throws if unbind was already called once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_item_root = null;
  }
}
