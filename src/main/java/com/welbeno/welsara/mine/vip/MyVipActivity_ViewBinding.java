/*
 * Binds the seven views of MyVipActivity into its fields by view id and clears them again in
 * unbind.
 */
package com.welbeno.welsara.mine.vip;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.vip.component.MyVipOperateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyVipActivity_ViewBinding implements Unbinder {
  private MyVipActivity target;

  @UiThread
  public MyVipActivity_ViewBinding(MyVipActivity target) {
    // Binds against the window's decor view, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyVipActivity_ViewBinding(MyVipActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has another type,
    // instead of leaving a null field.
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmpty.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    target.bottomVipOperateView = Utils.findRequiredViewAsType(source, R.id.bottomVipOperateView, "field 'bottomVipOperateView'", MyVipOperateView.class);
    target.vipGifBag = Utils.findRequiredViewAsType(source, R.id.vipGifBag, "field 'vipGifBag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVipActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.bottomVipOperateView = null;
    target.vipGifBag = null;
  }
}
