/*
 * Uses ButterKnife to fill a TabPagerWidget's indicator and tabLayout fields from the view tree,
 * and unbind sets both back to null so the widget no longer holds them.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class TabPagerWidget_ViewBinding implements Unbinder {
  private TabPagerWidget target;

  @UiThread
  public TabPagerWidget_ViewBinding(TabPagerWidget target) {
    this(target, target);
  }

  @UiThread
  public TabPagerWidget_ViewBinding(TabPagerWidget target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // both views must exist under source.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageIndicatorView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabPagerWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.tabLayout = null;
  }
}
