/*
 * Attaches the purify card fragment's twelve view fields to views found by id, and routes taps on
 * the retry, open-card and open-VIP views to the fragment's onClick through debouncing listeners.
 * References to the three clickable views are kept so unbind can remove their listeners after
 * nulling the fields. unbind may run once; a second call throws.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PurifyCardRecordFragment_ViewBinding implements Unbinder {
  private PurifyCardRecordFragment target;

  /**
   * Held only so unbind can detach the click listeners from these views.
   */
  private View retryClickView;
  private View openAdCardView;
  private View openVipView;

  @UiThread
  public PurifyCardRecordFragment_ViewBinding(final PurifyCardRecordFragment target, View source) {
    this.target = target;

    target.llEffect = Utils.findRequiredView(source, R.id.llEffect, "field 'llEffect'");
    target.llGood = Utils.findRequiredView(source, R.id.llGood, "field 'llGood'");
    target.llGoodDetails = Utils.findRequiredView(source, R.id.llGoodDetails, "field 'llGoodDetails'");
    target.llLoading = Utils.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.tvEffectTime = Utils.findRequiredViewAsType(source, R.id.tvEffectTime, "field 'tvEffectTime'", TextView.class);
    target.tvAdCardNum = Utils.findRequiredViewAsType(source, R.id.tvAdCardNum, "field 'tvAdCardNum'", TextView.class);
    target.tvAdCardGold = Utils.findRequiredViewAsType(source, R.id.tvAdCardGold, "field 'tvAdCardGold'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    View view;
    // tvRetry is looked up once and used both as a field, cast and checked as a TextView, and as a
    // click source.
    view = Utils.findRequiredView(source, R.id.tvRetry, "field 'tvRetry' and method 'onClick'");
    target.tvRetry = Utils.castView(view, R.id.tvRetry, "field 'tvRetry'", TextView.class);
    retryClickView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so one tap cannot start two purchases
    // or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    // tvOpenAdCard and tvOpenVip are not fields of the fragment; they are looked up only to attach
    // click listeners.
    view = Utils.findRequiredView(source, R.id.tvOpenAdCard, "method 'onClick'");
    openAdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOpenVip, "method 'onClick'");
    openVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurifyCardRecordFragment target = this.target;
    // A null target means unbind already ran, so the repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEffect = null;
    target.llGood = null;
    target.llGoodDetails = null;
    target.llLoading = null;
    target.tvEffectTime = null;
    target.tvAdCardNum = null;
    target.tvAdCardGold = null;
    target.tvDescription = null;
    target.tvTip = null;
    target.tvRetry = null;
    target.icon = null;
    target.refreshLayout = null;

    // Removing the listeners stops these views from calling the fragment's onClick after unbind.
    retryClickView.setOnClickListener(null);
    retryClickView = null;
    openAdCardView.setOnClickListener(null);
    openAdCardView = null;
    openVipView.setOnClickListener(null);
    openVipView = null;
  }
}
