/*
 * Connects a CollectComicFragment to its layout. The constructor finds the login hint, the
 * recycler, the refresh layout and the loading view by id in the root view and assigns them to the
 * fragment. unbind sets those fields to null again. unbind is allowed once, because the stored
 * target is dropped before the fields are cleared.
 */
package com.welbeno.welsara.shelevs.comic;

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

public class CollectComicFragment_ViewBinding implements Unbinder {
  private CollectComicFragment target;

  @UiThread
  public CollectComicFragment_ViewBinding(CollectComicFragment target, View source) {
    this.target = target;

    target.recordLoginHintView = Utils.findRequiredViewAsType(source, R.id.recordLoginHintView, "field 'recordLoginHintView'", RecordLoginHintView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", CanNestRecyclerViewEmpty.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectComicFragment target = this.target;
    // A second unbind finds the target already null and fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordLoginHintView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLoadingView = null;
  }
}
