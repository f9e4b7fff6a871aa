/*
 * Binds the views of a WelfareRetainDialog to its fields by resource id and routes clicks to
 * target.onViewClicked. Clicks come from four action labels and a close icon, each through a
 * debouncing listener. A binding is created once, after the dialog's content exists, and unbind
 * reverses it. Unbind nulls every bound field, detaches every listener and may be called only
 * once.
 */
package com.welbeno.welsara.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.widget.WelfareInfoView;

public class WelfareRetainDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value is how a second unbind is detected.
   */
  private WelfareRetainDialog target;

  /**
   * The click source views are kept here only so unbind can detach their listeners.
   */
  private View newActionView;

  private View couponActionView;

  private View taskActionView;

  private View signActionView;

  /**
   * The close icon has no field on the dialog, so this is its only reference.
   */
  private View closeView;

  @UiThread
  public WelfareRetainDialog_ViewBinding(WelfareRetainDialog target) {
    // The window's decor view is the search root, so the dialog's content must already be set.
    // Otherwise every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelfareRetainDialog_ViewBinding(final WelfareRetainDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type. The quoted description is there to
    // name the field in that error.
    target.tvNewBieTips = Utils.findRequiredViewAsType(source, R.id.tv_newBieTips, "field 'tvNewBieTips'", TextView.class);
    target.wifvNew = Utils.findRequiredViewAsType(source, R.id.wifv_new, "field 'wifvNew'", WelfareInfoView.class);
    target.wifvSign = Utils.findRequiredViewAsType(source, R.id.wifv_sign, "field 'wifvSign'", WelfareInfoView.class);
    target.flNewUser = Utils.findRequiredViewAsType(source, R.id.fl_newUser, "field 'flNewUser'", FrameLayout.class);
    target.tvCouponNum = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'tvCouponNum'", TextView.class);
    target.flCoupon = Utils.findRequiredViewAsType(source, R.id.fl_coupon, "field 'flCoupon'", FrameLayout.class);
    target.flTask = Utils.findRequiredViewAsType(source, R.id.fl_task, "field 'flTask'", FrameLayout.class);
    target.flSign = Utils.findRequiredViewAsType(source, R.id.fl_sign, "field 'flSign'", FrameLayout.class);
    // The view serves both as a field and as a click source, so it is looked up untyped, kept for
    // its listener, and then cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_new_action, "field 'tvNewAction' and method 'onViewClicked'");
    target.tvNewAction = Utils.castView(view,R.id.tv_new_action, "field 'tvNewAction'", TextView.class);
    newActionView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances and
    // re-enables it on the next main-thread post. A second click arriving before that, on any
    // debounced view, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All four action labels and the close icon call the same handler, which must tell them
        // apart by view id.
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon_action, "field 'tvCouponAction' and method 'onViewClicked'");
    target.tvCouponAction = Utils.castView(view,R.id.tv_coupon_action, "field 'tvCouponAction'", TextView.class);
    couponActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_task_action, "field 'tvTaskAction' and method 'onViewClicked'");
    target.tvTaskAction = Utils.castView(view,R.id.tv_task_action, "field 'tvTaskAction'", TextView.class);
    taskActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_action, "field 'tvSignAction' and method 'onViewClicked'");
    target.tvSignAction = Utils.castView(view,R.id.tv_sign_action, "field 'tvSignAction'", TextView.class);
    signActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvTitleNewbie = Utils.findRequiredViewAsType(source, R.id.tv_title_newbie, "field 'tvTitleNewbie'", TextView.class);
    target.tvNewTipsMore = Utils.findRequiredViewAsType(source, R.id.tv_new_tips_more, "field 'tvNewTipsMore'", TextView.class);
    target.tvTitleCoupon = Utils.findRequiredViewAsType(source, R.id.tv_title_coupon, "field 'tvTitleCoupon'", TextView.class);
    target.tvTitleTask = Utils.findRequiredViewAsType(source, R.id.tv_title_task, "field 'tvTitleTask'", TextView.class);
    // This one is a Space, not a TextView, so a layout change to its type would fail the cast
    // here.
    target.taskCenter = Utils.findRequiredViewAsType(source, R.id.task_center, "field 'taskCenter'", Space.class);
    target.tvTaskTicketNum = Utils.findRequiredViewAsType(source, R.id.tv_task_ticket_num, "field 'tvTaskTicketNum'", TextView.class);
    target.tvTaskGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_task_gold_num, "field 'tvTaskGoldNum'", TextView.class);
    target.tvTitleSign = Utils.findRequiredViewAsType(source, R.id.tv_title_sign, "field 'tvTitleSign'", TextView.class);
    // Only the click is bound for the close icon; no dialog field receives it.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareRetainDialog target = this.target;
    // A second call fails fast instead of dereferencing the listener views that were already
    // nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each injected field so the dialog holds no views after unbinding.
    target.tvNewBieTips = null;
    target.wifvNew = null;
    target.wifvSign = null;
    target.flNewUser = null;
    target.tvCouponNum = null;
    target.flCoupon = null;
    target.flTask = null;
    target.flSign = null;
    target.tvNewAction = null;
    target.tvCouponAction = null;
    target.tvTaskAction = null;
    target.tvSignAction = null;
    target.tvTitleNewbie = null;
    target.tvNewTipsMore = null;
    target.tvTitleCoupon = null;
    target.tvTitleTask = null;
    target.taskCenter = null;
    target.tvTaskTicketNum = null;
    target.tvTaskGoldNum = null;
    target.tvTitleSign = null;

    // Removing the listeners matters because each anonymous listener captures the dialog through
    // target.
    newActionView.setOnClickListener(null);
    newActionView = null;
    couponActionView.setOnClickListener(null);
    couponActionView = null;
    taskActionView.setOnClickListener(null);
    taskActionView = null;
    signActionView.setOnClickListener(null);
    signActionView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
