/*
 * Binds views from a CoinRecordFragment layout into the fragment's fields and sends clicks on
 * three of them to the fragment's onViewClicked, using ButterKnife's helpers. The constructor
 * looks up each view by id in the given root, and a missing view or a wrong type makes the lookup
 * throw. It keeps the three clickable views in its own fields so unbind can detach them later.
 * unbind clears the fragment's fields and the listeners, and a second call throws
 * IllegalStateException.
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

public class CoinRecordFragment_ViewBinding implements Unbinder {
  private CoinRecordFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View tvDescView;

  private View tvBottomView;

  private View tvBottomLeftView;

  @UiThread
  public CoinRecordFragment_ViewBinding(final CoinRecordFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmpty.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
    target.llLoading = Utils.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    // tvDesc is both a bound field and a click source, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tvDesc, "field 'tvDesc' and method 'onViewClicked'");
    target.tvDesc = Utils.castView(view, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    tvDescView = view;
    // The debouncing listener drops rapid repeated clicks, so one tap reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_bottom and tv_bottom_left only get click handling and have no field on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_bottom, "method 'onViewClicked'");
    tvBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_left, "method 'onViewClicked'");
    tvBottomLeftView = view;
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
    // The field is copied and then nulled before any clearing, so any later call finds null and
    // hits the guard.
    CoinRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mLoadingView = null;
    target.llLoading = null;
    target.tvDesc = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // classes.
    tvDescView.setOnClickListener(null);
    tvDescView = null;
    tvBottomView.setOnClickListener(null);
    tvBottomView = null;
    tvBottomLeftView.setOnClickListener(null);
    tvBottomLeftView = null;
  }
}
