/*
 * Binds the seven layout views of RankFragmentB to its fields when constructed, and clears them
 * again in unbind. Each lookup requires the view to exist with the expected type, and the string
 * argument names the field for the error message.
 */
package com.welbeno.welsara.rank;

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

/**
 * Holds the fragment only until unbind, which clears the reference.
 */
public class RankFragmentB_ViewBinding implements Unbinder {
  private RankFragmentB target;

  @UiThread
  public RankFragmentB_ViewBinding(RankFragmentB target, View source) {
    this.target = target;

    target.sortTypeList = Utils.findRequiredViewAsType(source, R.id.sort_type_list, "field 'sortTypeList'", RecyclerView.class);
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refreshHeader'", BaseRefreshHeader.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'classicsFooter'", ClassicsFooter.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.layoutLeft = Utils.findRequiredViewAsType(source, R.id.layoutLeft, "field 'layoutLeft'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankFragmentB target = this.target;
    // A second unbind throws, because the target reference is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment's null checks on refresh and loadingView catch
    // callbacks that arrive after unbinding.
    target.sortTypeList = null;
    target.refreshHeader = null;
    target.recyclerView = null;
    target.classicsFooter = null;
    target.refresh = null;
    target.layoutLeft = null;
    target.loadingView = null;
  }
}
