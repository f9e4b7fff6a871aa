/*
 * Binds the indicator and tab layout fields of a TabPagerViewFansRank to views looked up by id,
 * and clears them again on unbind.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class TabPagerViewFansRank_ViewBinding implements Unbinder {
  private TabPagerViewFansRank target;

  @UiThread
  public TabPagerViewFansRank_ViewBinding(TabPagerViewFansRank target) {
    // The target serves as both the owner of the fields and the view tree searched for the ids.
    this(target, target);
  }

  @UiThread
  public TabPagerViewFansRank_ViewBinding(TabPagerViewFansRank target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the string
    // names the field in that error.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator,
        "field 'indicator'", ShapeIndicatorView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout,
        "field 'tabLayout'", CustomTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabPagerViewFansRank target = this.target;
    // A second unbind throws instead of passing silently, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.tabLayout = null;
  }
}
