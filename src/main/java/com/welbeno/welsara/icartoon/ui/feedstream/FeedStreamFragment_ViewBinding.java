/*
 * Looks up the five views a FeedStreamFragment needs inside its root view, stores them in the
 * fragment's fields, and clears those fields again on unbind. The constructor must run on the UI
 * thread with the inflated layout as source. unbind may run only once for each binding.
 */
package com.welbeno.welsara.icartoon.ui.feedstream;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class FeedStreamFragment_ViewBinding implements Unbinder {
  private FeedStreamFragment target;

  @UiThread
  public FeedStreamFragment_ViewBinding(FeedStreamFragment target, View source) {
    // The target is kept so that unbind knows which fragment's fields to clear.
    this.target = target;

    // Each lookup throws, with the field name in its message, if the id is not in source or the
    // view is not of the requested type. A layout that lacks any of these ids therefore fails at
    // bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'mRefreshHeader'", BaseRefreshHeader.class);
    target.mFooterView = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'mFooterView'", ClassicsFooter.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedStreamFragment target = this.target;
    // Clearing this.target before the fields are nulled makes a second unbind call throw instead
    // of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshHeader = null;
    target.mFooterView = null;
    target.mRefreshLayout = null;
    target.mLoadingView = null;
  }
}
