/*
 * Binds the light popup's root layout, looked up in the popup itself, so onCrate can pad it, and
 * clears the field on unbind, which throws if called twice.
 */
package com.raldazo.icartoon.view.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ReadShowLightPop_ViewBinding implements Unbinder {
  private ReadShowLightPop target;

  public ReadShowLightPop_ViewBinding(ReadShowLightPop target) {
    this(target, target);
  }

  public ReadShowLightPop_ViewBinding(ReadShowLightPop target, View source) {
    this.target = target;

    target.ll_item_root = Utils.findRequiredViewAsType(source, R.id.ll_item_root, "field 'll_item_root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReadShowLightPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_item_root = null;
  }
}
