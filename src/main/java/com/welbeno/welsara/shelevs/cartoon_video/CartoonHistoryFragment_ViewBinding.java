/*
 * Connects the four layout views the fragment uses to its fields, and disconnects them again. The
 * constructor looks up each id under the given root view and fails if a view is missing or has the
 * wrong type. unbind sets the same fields to null, which is why the fragment null-checks them in
 * finishRefresh, onActivityResult and getDataError.
 */
package com.welbeno.welsara.shelevs.cartoon_video;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.CanNestRecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.shelevs.component.RecordLoginHintView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CartoonHistoryFragment_ViewBinding implements Unbinder {
  private CartoonHistoryFragment target;

  @UiThread
  public CartoonHistoryFragment_ViewBinding(CartoonHistoryFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", CanNestRecyclerViewEmpty.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recordLoginHintView = Utils.findRequiredViewAsType(source, R.id.recordLoginHintView, "field 'recordLoginHintView'", RecordLoginHintView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartoonHistoryFragment target = this.target;
    // A second unbind throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.loadingView = null;
    target.mRefreshLayout = null;
    target.recordLoginHintView = null;
  }
}
