/*
 * Binds the star coin fragment's four views and the tvDesc click handler from a root view, and
 * releases them on unbind. Each lookup throws if its id is missing or has the wrong type. unbind
 * clears the target first, so calling it twice throws IllegalStateException.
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

public class StarCoinRecordFragment_ViewBinding implements Unbinder {
  private StarCoinRecordFragment target;

  private View viewDesc;

  @UiThread
  public StarCoinRecordFragment_ViewBinding(final StarCoinRecordFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmpty.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
    target.llLoading = Utils.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    view = Utils.findRequiredView(source, R.id.tvDesc, "field 'tvDesc' and method 'onViewClicked'");
    target.tvDesc = Utils.castView(view, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    // Kept so unbind can remove its listener.
    viewDesc = view;
    // Clicks go to onViewClicked through a debouncing listener that drops a click coming too soon
    // after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StarCoinRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mLoadingView = null;
    target.llLoading = null;
    target.tvDesc = null;

    viewDesc.setOnClickListener(null);
    viewDesc = null;
  }
}
