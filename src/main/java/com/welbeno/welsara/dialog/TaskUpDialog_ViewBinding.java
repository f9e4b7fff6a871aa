/*
 * Binds TaskUpDialog's view fields to views found by id under a root view and routes clicks on the
 * plain button, the close icon and the double-reward row to onViewClicked. The one-argument
 * constructor uses the dialog window's decor view as that root. unbind clears the fields and
 * listeners and throws if called a second time.
 */
package com.welbeno.welsara.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class TaskUpDialog_ViewBinding implements Unbinder {
  private TaskUpDialog target;

  private View viewGotIt;

  private View viewClose;

  private View viewRewardDouble;

  @UiThread
  public TaskUpDialog_ViewBinding(TaskUpDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskUpDialog_ViewBinding(final TaskUpDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field description when the id is missing or
    // the view has another type.
    target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", LinearLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tvCoin, "field 'tvCoin'", TextView.class);
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tvTaskName, "field 'tvTaskName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGotIt, "field 'tvGotIt' and method 'onViewClicked'");
    target.tvGotIt = Utils.castView(view, R.id.tvGotIt, "field 'tvGotIt'", TextView.class);
    viewGotIt = view;
    // DebouncingOnClickListener drops clicks that arrive right after one already handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_expiry_notice = Utils.findRequiredViewAsType(source, R.id.tv_expiry_notice, "field 'tv_expiry_notice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The double-reward row has no field, only a click binding, so it is kept here just so unbind
    // can clear its listener.
    view = Utils.findRequiredView(source, R.id.ll_reward_double, "method 'onViewClicked'");
    viewRewardDouble = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    TaskUpDialog target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAction = null;
    target.ivBg = null;
    target.tvCoin = null;
    target.tvTaskName = null;
    target.tvGotIt = null;
    target.tv_expiry_notice = null;
    target.iv_close = null;

    // Removing the listeners keeps the views from holding on to the dialog after unbinding.
    viewGotIt.setOnClickListener(null);
    viewGotIt = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewRewardDouble.setOnClickListener(null);
    viewRewardDouble = null;
  }
}
