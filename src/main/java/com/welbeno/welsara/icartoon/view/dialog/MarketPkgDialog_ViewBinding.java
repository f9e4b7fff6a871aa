/*
 * Generated ButterKnife binding for MarketPkgDialog. It binds the single recycler field by id and
 * nulls it again on unbind, which may run only once.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;

public class MarketPkgDialog_ViewBinding implements Unbinder {
  private MarketPkgDialog target;

  @UiThread
  public MarketPkgDialog_ViewBinding(MarketPkgDialog target) {
    // Without an explicit root, the lookup starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketPkgDialog_ViewBinding(MarketPkgDialog target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerViewEmpty.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketPkgDialog target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
