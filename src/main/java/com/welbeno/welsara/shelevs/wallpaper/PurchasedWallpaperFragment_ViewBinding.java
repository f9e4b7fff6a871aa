/*
 * Copies the grid, refresh layout and loading view from an inflated layout root into a
 * PurchasedWallpaperFragment's fields, and nulls them on unbind. The constructor must run first.
 * unbind succeeds only once, since a second call finds no target and throws.
 */
package com.welbeno.welsara.shelevs.wallpaper;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PurchasedWallpaperFragment_ViewBinding implements Unbinder {
  private PurchasedWallpaperFragment target;

  @UiThread
  public PurchasedWallpaperFragment_ViewBinding(PurchasedWallpaperFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the failure message if the layout has no view with this id.
    // Binding then stops immediately rather than leaving the field null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerViewEmpty.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchasedWallpaperFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind call fail at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLoadingView = null;
  }
}
