/*
 * Binds the bottom sheet's views and clicks. The constructor looks up each required view by id,
 * stores it in the fragment's fields, and routes clicks on the close icon and the next-step button
 * to the fragment's onClick. unbind clears those fields and listeners again.
 */
package com.welbeno.welsara.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ShopGoodsSKUSelectorBottomSheet_ViewBinding implements Unbinder {

  private ShopGoodsSKUSelectorBottomSheet target;

  /**
   * These views are kept so unbind can detach the listeners set on them.
   */
  private View viewIvClose;
  private View viewTvNextStep;

  @UiThread
  public ShopGoodsSKUSelectorBottomSheet_ViewBinding(ShopGoodsSKUSelectorBottomSheet target,
      View source) {
    this.target = target;

    View view;
    target.rvSkuList = Utils.findRequiredViewAsType(source, R.id.rv_sku_list, "field 'rvSkuList'",
        RecyclerView.class);
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'",
        TextView.class);
    target.tvTotalPrice = Utils
        .findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tv_sub_price = Utils
        .findRequiredViewAsType(source, R.id.tv_sub_price, "field 'tv_sub_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    viewIvClose = view;
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so one
    // double tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_next_step has no field of its own, only the click handler; onClick receives it as the
    // view argument.
    view = Utils.findRequiredView(source, R.id.tv_next_step, "method 'onClick'");
    viewTvNextStep = view;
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
    ShopGoodsSKUSelectorBottomSheet target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      target.rvSkuList = null;
      target.tvSelectNum = null;
      target.tvTotalPrice = null;
      target.tv_sub_price = null;
      target.iv_close = null;

      viewIvClose.setOnClickListener(null);
      viewIvClose = null;
      viewTvNextStep.setOnClickListener(null);
      viewTvNextStep = null;
    }
  }
}
