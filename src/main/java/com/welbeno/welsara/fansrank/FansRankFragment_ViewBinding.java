/*
 * Binds FansRankFragment's recycler view, load-more footer and loading indicator from the inflated
 * layout in the constructor, and clears them again in unbind, following ButterKnife's Unbinder
 * contract.
 */
package com.welbeno.welsara.fansrank;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.LoadMoreView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

public class FansRankFragment_ViewBinding implements Unbinder {
  private FansRankFragment target;

  @UiThread
  public FansRankFragment_ViewBinding(FansRankFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so the layout must contain all three ids with these types.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmpty.class);
    target.mLoadMoreView = Utils.findRequiredViewAsType(source, R.id.loadMoreView, "field 'mLoadMoreView'", LoadMoreView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansRankFragment target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mLoadMoreView = null;
    target.loadingView = null;
  }
}
