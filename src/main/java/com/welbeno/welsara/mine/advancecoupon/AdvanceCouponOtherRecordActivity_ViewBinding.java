/*
 * Connects AdvanceCouponOtherRecordActivity's five fields to views found by resource id and clears
 * them again in unbind. There are no click bindings, so unbind only nulls fields, and a second
 * call throws.
 */
package com.welbeno.welsara.mine.advancecoupon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AdvanceCouponOtherRecordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the bindings as cleared.
   */
  private AdvanceCouponOtherRecordActivity activity;

  @UiThread
  public AdvanceCouponOtherRecordActivity_ViewBinding(AdvanceCouponOtherRecordActivity activity) {
    // Searches the window's decor view, so the content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public AdvanceCouponOtherRecordActivity_ViewBinding(AdvanceCouponOtherRecordActivity activity,
      View source) {
    this.activity = activity;

    // Each lookup throws with its description if the id is missing, and the typed lookups also
    // check the class.
    activity.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    activity.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    activity.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerViewEmpty.class);
    activity.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    activity.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvanceCouponOtherRecordActivity activity = this.activity;
    // A repeated unbind fails here instead of silently doing nothing.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Dropping the references keeps the activity from holding views after unbind.
    activity.mStatusBar = null;
    activity.toolBar = null;
    activity.recycler = null;
    activity.mRefreshLayout = null;
    activity.loadingView = null;
  }
}
