/*
 * Fills the fragment's five annotated view fields from the inflated layout, then sets them back to
 * null on unbind so the fragment's null checks can detect a torn-down view.
 */
package com.welbeno.welsara.shelevs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class MineDownLoadFragment_ViewBinding implements Unbinder {
  private MineDownLoadFragment target;

  @UiThread
  public MineDownLoadFragment_ViewBinding(MineDownLoadFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view id is missing or its view has a different type, so
    // the layout must contain all five views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerViewEmpty.class);
    target.mRefreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'mRefreshHeader'", BaseRefreshHeader.class);
    target.mFooterView = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'mFooterView'", ClassicsFooter.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineDownLoadFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshHeader = null;
    target.mFooterView = null;
    target.mRefreshLayout = null;
    target.mLoadingView = null;
  }
}
