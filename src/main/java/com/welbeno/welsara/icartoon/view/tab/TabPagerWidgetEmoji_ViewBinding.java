/*
 * Uses ButterKnife to fill a TabPagerWidgetEmoji's tabLayout field from the view tree and to clear
 * it later.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class TabPagerWidgetEmoji_ViewBinding implements Unbinder {
  private TabPagerWidgetEmoji target;

  @UiThread
  public TabPagerWidgetEmoji_ViewBinding(TabPagerWidgetEmoji target) {
    // The single-argument form treats the widget itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public TabPagerWidgetEmoji_ViewBinding(TabPagerWidgetEmoji target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabPagerWidgetEmoji target = this.target;
    // A second unbind call finds the reference already null and throws, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
