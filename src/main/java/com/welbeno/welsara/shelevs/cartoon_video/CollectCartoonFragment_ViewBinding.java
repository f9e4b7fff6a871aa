/*
 * Binds the four views of CollectCartoonFragment from its inflated layout and clears them again on
 * unbind. The constructor fills the fragment's fields by id, failing if a required view is missing
 * or has another type, and unbind nulls the same fields.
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

public class CollectCartoonFragment_ViewBinding implements Unbinder {
  private CollectCartoonFragment target;

  @UiThread
  public CollectCartoonFragment_ViewBinding(CollectCartoonFragment target, View source) {
    this.target = target;

    target.recordLoginHintView = Utils.findRequiredViewAsType(source, R.id.recordLoginHintView, "field 'recordLoginHintView'", RecordLoginHintView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", CanNestRecyclerViewEmpty.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectCartoonFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordLoginHintView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLoadingView = null;
  }
}
