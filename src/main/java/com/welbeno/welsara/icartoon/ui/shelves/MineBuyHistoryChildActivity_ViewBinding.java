/*
 * Connects six view fields of MineBuyHistoryChildActivity to views found by id under a source
 * view. The status bar is kept as a plain View, and the rest are cast to their declared types. The
 * one-argument constructor uses the window's decor view. unbind sets every field to null. The
 * activity's network callbacks and stopRefreshing check mLoadingView or mRefreshLayout for null
 * and return early after that.
 */
package com.welbeno.welsara.icartoon.ui.shelves;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineBuyHistoryChildActivity_ViewBinding implements Unbinder {
  private MineBuyHistoryChildActivity target;

  @UiThread
  public MineBuyHistoryChildActivity_ViewBinding(MineBuyHistoryChildActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineBuyHistoryChildActivity_ViewBinding(MineBuyHistoryChildActivity target,
      View source) {
    this.target = target;

    // Only this field skips the type check; any view with that id fits.
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.mBuyInfoView = Utils.findRequiredViewAsType(source, R.id.tv_buy_info, "field 'mBuyInfoView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerViewEmpty.class);
    // The refresh layout must be a SmartRefreshLayout because the activity configures it and
    // passes itself as its refresh listener.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineBuyHistoryChildActivity target = this.target;
    // Unbinding twice throws; target is cleared first so this check catches the repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;
    target.mBuyInfoView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLoadingView = null;
  }
}
