/*
 * Binds the download selection sheet's views to its fields and wires five of them to the target's
 * click method, then reverses both steps in unbind. Lookups run against a root view, by default
 * the dialog window's decor view. A lookup throws if a required id is missing or its view has the
 * wrong type. The five clickable views are kept in this binding, so unbind can clear their
 * listeners after nulling the target's fields. After unbind the target reference is null, and a
 * second unbind throws.
 */
package com.welbeno.welsara.detail.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;

public class DownSelectSheet_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses that state to reject a second call.
   */
  private DownSelectSheet target;

  /**
   * Kept only to detach its click listener in unbind, as are closeView, allView, downView and
   * vipOperateView.
   */
  private View itemRightView;

  private View closeView;

  private View allView;

  private View downView;

  private View vipOperateView;

  @UiThread
  public DownSelectSheet_ViewBinding(DownSelectSheet target) {
    // The window's decor view is only a valid root once the sheet's layout has been set, since
    // every lookup below is required.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownSelectSheet_ViewBinding(final DownSelectSheet target, View source) {
    this.target = target;

    View view;
    // rootLayout is checked only as a ViewGroup, so any layout container at this id passes the
    // type check.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ViewGroup.class);
    target.tvItemNameEx = Utils.findRequiredViewAsType(source, R.id.tv_item_name_ex, "field 'tvItemNameEx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_item_right, "field 'tvItemRight' and method 'click'");
    target.tvItemRight = Utils.castView(view, R.id.tv_item_right, "field 'tvItemRight'", TextView.class);
    itemRightView = view;
    // All five listeners call the same click method, so that method has to branch on the view
    // passed in. The debouncing base drops quick repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.canContentView = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'canContentView'", RecyclerViewEmpty.class);
    // Unlike the chapter sheet's close view, this one is also stored on the target, as an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'click'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'click'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_down, "field 'tvDown' and method 'click'");
    target.tvDown = Utils.castView(view, R.id.tv_down, "field 'tvDown'", TextView.class);
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // flDown must be a LinearLayout at runtime. lineBottom, rlSelectInfo and layoutPrice are
    // stored as plain View, so they pass with any view type.
    target.flDown = Utils.findRequiredViewAsType(source, R.id.fl_down, "field 'flDown'", LinearLayout.class);
    target.lineBottom = Utils.findRequiredView(source, R.id.line_bottom, "field 'lineBottom'");
    target.rlSelectInfo = Utils.findRequiredView(source, R.id.rl_select_info, "field 'rlSelectInfo'");
    target.tvSelectNumInfo = Utils.findRequiredViewAsType(source, R.id.tv_select_num_info, "field 'tvSelectNumInfo'", TextView.class);
    target.layoutPrice = Utils.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'");
    target.tvUserDiamonds = Utils.findRequiredViewAsType(source, R.id.tv_user_diamonds, "field 'tvUserDiamonds'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip_operate, "field 'tvVipOperate' and method 'click'");
    target.tvVipOperate = Utils.castView(view, R.id.tv_vip_operate, "field 'tvVipOperate'", TextView.class);
    vipOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownSelectSheet target = this.target;
    // Copying the field into a local before nulling it lets the remaining lines clear the target's
    // fields after the binding is already marked cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.tvItemNameEx = null;
    target.tvItemRight = null;
    target.canContentView = null;
    target.close = null;
    target.tvAll = null;
    target.tvDown = null;
    target.flDown = null;
    target.lineBottom = null;
    target.rlSelectInfo = null;
    target.tvSelectNumInfo = null;
    target.layoutPrice = null;
    target.tvUserDiamonds = null;
    target.tvOriginalPrice = null;
    target.tvVipOperate = null;

    // Clearing each listener releases the target captured by that anonymous listener.
    itemRightView.setOnClickListener(null);
    itemRightView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    allView.setOnClickListener(null);
    allView = null;
    downView.setOnClickListener(null);
    downView = null;
    vipOperateView.setOnClickListener(null);
    vipOperateView = null;
  }
}
