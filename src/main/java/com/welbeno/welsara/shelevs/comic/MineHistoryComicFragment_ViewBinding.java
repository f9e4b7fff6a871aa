/*
 * Connects a MineHistoryComicFragment to its layout. The constructor finds the recycler, the
 * loading view, the refresh layout and the login hint by id under the root view and stores each in
 * the fragment. unbind nulls them again. unbind may run once: it clears its own target before the
 * fields, and a repeated call throws.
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

public class MineHistoryComicFragment_ViewBinding implements Unbinder {
  private MineHistoryComicFragment target;

  @UiThread
  public MineHistoryComicFragment_ViewBinding(MineHistoryComicFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", CanNestRecyclerViewEmpty.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recordLoginHintView = Utils.findRequiredViewAsType(source, R.id.recordLoginHintView, "field 'recordLoginHintView'", RecordLoginHintView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineHistoryComicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a second unbind fail at the check above.
    this.target = null;

    target.recycler = null;
    target.loadingView = null;
    target.mRefreshLayout = null;
    target.recordLoginHintView = null;
  }
}
