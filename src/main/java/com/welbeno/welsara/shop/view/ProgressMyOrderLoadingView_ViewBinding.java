/*
 * Generated ButterKnife binding that looks up the two ViewStub fields of
 * ProgressMyOrderLoadingView in the source view and clears them on unbind.
 */
package com.welbeno.welsara.shop.view;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ProgressMyOrderLoadingView_ViewBinding implements Unbinder {
  private ProgressMyOrderLoadingView target;

  @UiThread
  public ProgressMyOrderLoadingView_ViewBinding(ProgressMyOrderLoadingView target) {
    this(target, target);
  }

  @UiThread
  public ProgressMyOrderLoadingView_ViewBinding(ProgressMyOrderLoadingView target, View source) {
    this.target = target;

    target.vs_fail = Utils.findRequiredViewAsType(source, R.id.vs_fail, "field 'vs_fail'", ViewStub.class);
    target.vs_loading = Utils.findRequiredViewAsType(source, R.id.vs_loading, "field 'vs_loading'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressMyOrderLoadingView target = this.target;
    // A second unbind on the same binding throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vs_fail = null;
    target.vs_loading = null;
  }
}
