/*
 * Looks up six views of a ShareListActivity by resource id and stores them in the activity's
 * fields, then clears those fields again on unbind. Construct it once, then call unbind at most
 * once.
 */
package com.raldazo.icartoon.ui.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welbeno.welsara.R;
import com.raldazo.icartoon.view.progress.LoadMoreView;
import com.raldazo.icartoon.view.progress.ProgressLoadingView;
import com.raldazo.icartoon.view.progress.ProgressRefreshView;
import com.raldazo.icartoon.view.toolbar.MyToolBar;

public class ShareListActivity_ViewBinding implements Unbinder {
  private ShareListActivity target;

  public ShareListActivity_ViewBinding(ShareListActivity target) {
    // Without an explicit root view, the lookups search the activity's whole window through its
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ShareListActivity_ViewBinding(ShareListActivity target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the id is absent from the searched view tree,
    // rather than failing.
    target.mToolBar = Utils.findOptionalViewAsType(source, R.id.tool_bar, "field 'mToolBar'", MyToolBar.class);
    target.mCanRefreshHeader = Utils.findOptionalViewAsType(source, R.id.can_refresh_header, "field 'mCanRefreshHeader'", ProgressRefreshView.class);
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.can_content_view, "field 'mRecyclerView'", RecyclerViewEmpty.class);
    target.mFooter = Utils.findOptionalViewAsType(source, R.id.footer, "field 'mFooter'", LoadMoreView.class);
    target.mRefresh = Utils.findOptionalViewAsType(source, R.id.refresh, "field 'mRefresh'", CanRefreshLayout.class);
    target.mLoadingView = Utils.findOptionalViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
  }

  @Override
  public void unbind() {
    ShareListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first makes a second unbind call throw instead of silently repeating
    // the work.
    this.target = null;

    // Nulling each field means the activity no longer holds references to these views.
    target.mToolBar = null;
    target.mCanRefreshHeader = null;
    target.mRecyclerView = null;
    target.mFooter = null;
    target.mRefresh = null;
    target.mLoadingView = null;
  }
}
