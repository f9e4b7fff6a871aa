/*
 * Butter Knife binding for PayBottomLayout. It fills the bar, name and price fields from the
 * source view and routes tvPay clicks to onClick through a debouncing listener. It keeps tvPay so
 * unbind can detach that listener.
 */
package com.welbeno.welsara.mine.vip.component;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class PayBottomLayout_ViewBinding implements Unbinder {
  private PayBottomLayout target;

  private View payView;

  public PayBottomLayout_ViewBinding(PayBottomLayout target) {
    // The layout is its own source view because its children are inflated directly into it.
    this(target, target);
  }

  public PayBottomLayout_ViewBinding(PayBottomLayout target, View source) {
    this.target = target;

    target.flBottom = Utils.findRequiredView(source, R.id.flBottom, "field 'flBottom'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    payView = Utils.findRequiredView(source, R.id.tvPay, "method 'onClick'");
    payView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PayBottomLayout target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBottom = null;
    target.tvName = null;
    target.tvPrice = null;

    // Unbind clears tvPay's click listener along with the fields, so stale taps no longer reach
    // the layout.
    payView.setOnClickListener(null);
    payView = null;
  }
}
