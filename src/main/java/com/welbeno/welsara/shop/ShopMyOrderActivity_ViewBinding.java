/*
 * Finds the five views that ShopMyOrderActivity marks with @BindView and assigns them to its
 * package-private fields. Binding fails at once if any view is missing or of the wrong type.
 * unbind later clears those fields.
 */
package com.welbeno.welsara.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.shop.view.ProgressMyOrderLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopMyOrderActivity_ViewBinding implements Unbinder {
  private ShopMyOrderActivity target;

  @UiThread
  public ShopMyOrderActivity_ViewBinding(ShopMyOrderActivity target) {
    // The activity form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopMyOrderActivity_ViewBinding(ShopMyOrderActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent, so a layout missing one
    // of these views fails at bind time.
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MyToolBar.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressMyOrderLoadingView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmpty.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMyOrderActivity target = this.target;
    // target is nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;
    target.loadingView = null;
    target.recyclerView = null;
    target.refresh = null;
  }
}
