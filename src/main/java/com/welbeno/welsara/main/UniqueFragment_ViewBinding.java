/*
 * Binds the refresh layout, recycler and loading view of a UniqueFragment from a given root view,
 * and clears them on unbind. Each lookup checks both that the view exists and that it has the
 * expected class, so a layout lacking one of these ids fails at bind time. After unbind, the
 * fragment's null checks on these views come into play.
 */
package com.welbeno.welsara.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UniqueFragment_ViewBinding implements Unbinder {
  private UniqueFragment target;

  @UiThread
  public UniqueFragment_ViewBinding(UniqueFragment target, View source) {
    this.target = target;

    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", RecyclerViewEmpty.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UniqueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind throws instead of clearing again.
    this.target = null;

    target.mRefresh = null;
    target.recycler = null;
    target.loadingView = null;
  }
}
