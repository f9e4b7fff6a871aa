/*
 * Binds five views from a DiamondsRecordFragment layout into the fragment's fields using
 * ButterKnife's required-view lookups, which throw if an id is missing or a view has the wrong
 * type. No click listeners are bound here, since the fragment attaches its own in initListener.
 * unbind nulls those fields once, and a second call throws IllegalStateException.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiamondsRecordFragment_ViewBinding implements Unbinder {
  private DiamondsRecordFragment target;

  @UiThread
  public DiamondsRecordFragment_ViewBinding(DiamondsRecordFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmpty.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.llLoading = Utils.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled before its fields are cleared, so any repeat call fails at the guard.
    DiamondsRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.llLoading = null;
    target.mLoadingView = null;
    target.tvDesc = null;
  }
}
