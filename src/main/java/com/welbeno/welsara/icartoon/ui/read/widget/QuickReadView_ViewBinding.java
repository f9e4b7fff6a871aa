/*
 * Looks up seven of QuickReadView's children by id and stores them in its fields, then sends taps
 * on imgClose to QuickReadView.onClick. One of those children is a QuickReadToolsView, which binds
 * its own children when it is built; this class only stores a reference to it. unbind nulls the
 * fields and removes the close listener, and a second call throws.
 */
package com.welbeno.welsara.icartoon.ui.read.widget;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.GestureRecyclerView;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.widget.TextRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class QuickReadView_ViewBinding implements Unbinder {
  private QuickReadView target;

  private View closeView;

  @UiThread
  public QuickReadView_ViewBinding(QuickReadView target) {
    this(target, target);
  }

  @UiThread
  public QuickReadView_ViewBinding(final QuickReadView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step, and throws if the id is
    // missing or the view is of another type.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.scaleRecycler = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'scaleRecycler'", GestureRecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'header'", TextRefreshHeader.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.refresh_footer, "field 'footer'", ClassicsFooter.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", FrameLayout.class);
    target.quickReadToolsView = Utils.findRequiredViewAsType(source, R.id.quickReadToolsView, "field 'quickReadToolsView'", QuickReadToolsView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressLoadingView.class);
    // imgClose has no field on the target. It is kept only in closeView so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickReadView target = this.target;
    // A repeated unbind fails at this guard because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.scaleRecycler = null;
    target.header = null;
    target.footer = null;
    target.rootView = null;
    // This only drops the reference. The tools view's own bindings and listener are cleared only
    // by its release method.
    target.quickReadToolsView = null;
    target.loading = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
