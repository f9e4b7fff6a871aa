/*
 * Binds ShopMainActivity's views and button clicks. The one-argument constructor uses the window's
 * decor view as the search root, so the content view must be set before binding, and each required
 * lookup throws when an id is missing or has the wrong type. Clicks on the customer-service and
 * order buttons both go to the activity's onClick, which tells them apart by id. unbind clears the
 * fields and listeners.
 */
package com.welbeno.welsara.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopMainActivity_ViewBinding implements Unbinder {

  private ShopMainActivity target;

  /**
   * These views are held only so unbind can remove their listeners.
   */
  private View viewIvKefuBtn;
  private View viewIvDingdanBtn;

  @UiThread
  public ShopMainActivity_ViewBinding(ShopMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopMainActivity_ViewBinding(ShopMainActivity target, View source) {
    this.target = target;

    View view;
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.myToolBar = Utils
        .findRequiredViewAsType(source, R.id.tool_bar, "field 'myToolBar'", MyToolBar.class);
    target.recyclerView = Utils
        .findRequiredViewAsType(source, R.id.can_scroll_view, "field 'recyclerView'", RecyclerViewEmpty.class);
    target.refresh = Utils
        .findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.loadingView = Utils
        .findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressLoadingView.class);
    view = Utils.findRequiredView(source, R.id.iv_kefu_btn, "method 'onClick'");
    viewIvKefuBtn = view;
    // The debouncing listener drops a rapid second tap, so a double tap opens customer service
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dingdan_btn, "method 'onClick'");
    viewIvDingdanBtn = view;
    // The order button shares the same onClick and the same debouncing as the customer-service
    // button.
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
    ShopMainActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      target.viewStatusBar = null;
      target.myToolBar = null;
      target.recyclerView = null;
      target.refresh = null;
      target.loadingView = null;

      viewIvKefuBtn.setOnClickListener(null);
      viewIvKefuBtn = null;
      viewIvDingdanBtn.setOnClickListener(null);
      viewIvDingdanBtn = null;
    }
  }
}
