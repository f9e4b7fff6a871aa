/*
 * Binds the read-ticket fragment's views and click handlers from a root view, and releases them on
 * unbind. The constructor looks up each required view by id. It keeps the three clickable views so
 * that unbind can detach their listeners. All three clicks go to onViewClicked through a
 * debouncing listener. unbind clears the target reference first, so a second call throws
 * IllegalStateException, and then it nulls the fragment's fields and the listeners.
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

public class ReadTicketRecordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; it doubles as the already-unbound flag.
   */
  private ReadTicketRecordFragment target;

  private View viewBottomRight;

  private View viewBottomLeft;

  private View viewDesc;

  @UiThread
  public ReadTicketRecordFragment_ViewBinding(final ReadTicketRecordFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is missing or has the wrong
    // type, so the layout must contain every one of these views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmpty.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.llLoading = Utils.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
    view = Utils.findRequiredView(source, R.id.tvDesc, "field 'tvDesc' and method 'onViewClicked'");
    target.tvDesc = Utils.castView(view, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    viewDesc = view;
    // Debouncing drops a click that comes too soon after another, on top of the fragment's own
    // one-second disable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_right, "method 'onViewClicked'");
    viewBottomRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_left, "method 'onViewClicked'");
    viewBottomLeft = view;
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
    ReadTicketRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.llLoading = null;
    target.mLoadingView = null;
    target.tvDesc = null;

    // Listeners are removed so the detached views no longer call into the fragment.
    viewDesc.setOnClickListener(null);
    viewDesc = null;
    viewBottomRight.setOnClickListener(null);
    viewBottomRight = null;
    viewBottomLeft.setOnClickListener(null);
    viewBottomLeft = null;
  }
}
