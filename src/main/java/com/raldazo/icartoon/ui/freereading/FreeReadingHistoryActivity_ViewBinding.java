/*
 * Connects the six view fields of FreeReadingHistoryActivity to views found by id under a root
 * view, and clears them again. findRequiredViewAsType looks up each id and casts the view to the
 * field's type. It uses the quoted field name in its error. unbind nulls the stored target before
 * the fields, so a second call finds null and throws IllegalStateException.
 */
package com.raldazo.icartoon.ui.freereading;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.LoadMoreView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.progress.ProgressRefreshView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class FreeReadingHistoryActivity_ViewBinding implements Unbinder {
  private FreeReadingHistoryActivity target;

  public FreeReadingHistoryActivity_ViewBinding(FreeReadingHistoryActivity target) {
    // The decor view is the window's top view, so every id in the content layout lies under it.
    this(target, target.getWindow().getDecorView());
  }

  public FreeReadingHistoryActivity_ViewBinding(FreeReadingHistoryActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.mCanRefreshHeader = Utils.findRequiredViewAsType(source, R.id.can_refresh_header, "field 'mCanRefreshHeader'", ProgressRefreshView.class);
    target.mRecyclerViewEmpty = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'mRecyclerViewEmpty'", RecyclerViewEmpty.class);
    target.mFooter = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mFooter'", LoadMoreView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", CanRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
  }

  @Override
  public void unbind() {
    FreeReadingHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.mCanRefreshHeader = null;
    target.mRecyclerViewEmpty = null;
    target.mFooter = null;
    target.mRefresh = null;
    target.mLoadingView = null;
  }
}
