/*
 * Attaches the selector's decrease button, number field and increase button to views found by id,
 * and releases them on unbind. The one-argument constructor searches the selector's own view tree.
 * unbind may run once; a second call throws.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class NumberTextSelectorLayout_ViewBinding implements Unbinder {
  private NumberTextSelectorLayout target;

  @UiThread
  public NumberTextSelectorLayout_ViewBinding(NumberTextSelectorLayout target) {
    // The layout is both the object receiving the fields and the view searched for them.
    this(target, target);
  }

  @UiThread
  public NumberTextSelectorLayout_ViewBinding(NumberTextSelectorLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class.
    target.componentNumDecrease = Utils.findRequiredViewAsType(source, R.id.component_num_decrease, "field 'componentNumDecrease'", ImageView.class);
    target.componentNumEt = Utils.findRequiredViewAsType(source, R.id.component_num, "field 'componentNumEt'", AppCompatEditText.class);
    target.componentNumIncrease = Utils.findRequiredViewAsType(source, R.id.component_num_increase, "field 'componentNumIncrease'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberTextSelectorLayout target = this.target;
    // A null target means unbind already ran, so the repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.componentNumDecrease = null;
    target.componentNumEt = null;
    target.componentNumIncrease = null;
  }
}
