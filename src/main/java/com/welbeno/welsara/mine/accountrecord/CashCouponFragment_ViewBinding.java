/*
 * Connects CashCouponFragment's five view fields to views in the inflated layout and clears them
 * again. The constructor looks each view up by id in source and fails with the quoted field
 * description if the view is missing or has the wrong type. unbind nulls the fields, and a second
 * unbind throws because target is already null.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CashCouponFragment_ViewBinding implements Unbinder {
  private CashCouponFragment target;

  @UiThread
  public CashCouponFragment_ViewBinding(CashCouponFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
    target.llLoading = Utils.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local first so this.target can be cleared before the fields are reset,
    // which is what lets a repeat call be detected.
    CashCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.mLoadingView = null;
    target.llLoading = null;
    target.tvDesc = null;
  }
}
