/*
 * Connects WallPaperActivity to its layout: the constructor finds four required views by id,
 * stores them in the activity's fields, and routes clicks on imgBack to the activity's onClick.
 * unbind reverses this and may run only once per binding.
 */
package com.welbeno.welsara.wallpaper;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WallPaperActivity_ViewBinding implements Unbinder {
  private WallPaperActivity target;

  private View backView;

  @UiThread
  public WallPaperActivity_ViewBinding(WallPaperActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // as initParams does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallPaperActivity_ViewBinding(final WallPaperActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    target.flLoading = Utils.findRequiredView(source, R.id.flLoading, "field 'flLoading'");
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WallPaperActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mRefresh = null;
    target.loadingView = null;
    target.flLoading = null;

    // Removing the listener drops the activity reference held by the anonymous class.
    backView.setOnClickListener(null);
    backView = null;
  }
}
