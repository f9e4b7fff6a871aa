/*
 * Finds the indicator and tab layout by id in the source view, casts them into TabPagerNewView's
 * fields, and nulls them again on unbind.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.google.android.material.tabs.TabLayout;

public class TabPagerNewView_ViewBinding implements Unbinder {
  private TabPagerNewView target;

  @UiThread
  public TabPagerNewView_ViewBinding(TabPagerNewView target) {
    this(target, target);
  }

  @UiThread
  public TabPagerNewView_ViewBinding(TabPagerNewView target, View source) {
    this.target = target;

    // Throws if the id is missing or has another type; the quoted text names the field in that
    // error.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ShapeIndicatorNewView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabPagerNewView target = this.target;
    // The target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.tabLayout = null;
  }
}
