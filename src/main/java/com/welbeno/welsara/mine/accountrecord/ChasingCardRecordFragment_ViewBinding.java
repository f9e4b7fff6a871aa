/*
 * Connects ChasingCardRecordFragment's view fields and sends clicks on tvDesc and tv_bottom to its
 * onViewClicked. Each lookup fails with the quoted description if the view is missing or has the
 * wrong type. The two clicked views are kept in their own fields because tv_bottom has no field on
 * the fragment, and unbind needs both of them to remove the listeners.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChasingCardRecordFragment_ViewBinding implements Unbinder {
  private ChasingCardRecordFragment target;

  /**
   * Held only so unbind can detach the click listener after target.tvDesc has been cleared.
   */
  private View tvDescView;

  private View tvBottomView;

  @UiThread
  public ChasingCardRecordFragment_ViewBinding(final ChasingCardRecordFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmpty.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llLoading = Utils.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
    // One view is both stored in tvDesc and given a listener, so a missing view is reported with
    // the combined description.
    view = Utils.findRequiredView(source, R.id.tvDesc, "field 'tvDesc' and method 'onViewClicked'");
    target.tvDesc = Utils.castView(view, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    tvDescView = view;
    // DebouncingOnClickListener filters repeated clicks that arrive in quick succession before
    // calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom, "method 'onViewClicked'");
    tvBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws. Listeners are removed after the fields are
    // cleared, so the views stop calling into the fragment.
    ChasingCardRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.llLoading = null;
    target.mLoadingView = null;
    target.tvDesc = null;

    tvDescView.setOnClickListener(null);
    tvDescView = null;
    tvBottomView.setOnClickListener(null);
    tvBottomView = null;
  }
}
