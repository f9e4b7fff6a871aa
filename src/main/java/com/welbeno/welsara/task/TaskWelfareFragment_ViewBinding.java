/*
 * Fills the fragment's three view fields from the inflated layout and clears them again. The
 * constructor looks up each id in the source view, and the lookup fails if a view is absent or has
 * the wrong type. Unbind nulls the fields and works only once.
 */
package com.welbeno.welsara.task;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TaskWelfareFragment_ViewBinding implements Unbinder {
  private TaskWelfareFragment target;

  @UiThread
  public TaskWelfareFragment_ViewBinding(TaskWelfareFragment target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the view cannot be found.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerViewEmpty.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.loadingViewZY = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingViewZY'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskWelfareFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefresh = null;
    target.loadingViewZY = null;
  }
}
