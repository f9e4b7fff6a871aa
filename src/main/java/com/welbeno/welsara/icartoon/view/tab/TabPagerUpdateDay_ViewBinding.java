/*
 * Finds the tab layout and root frame by id in the source view, casts them into
 * TabPagerUpdateDay's fields, and nulls them again on unbind.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class TabPagerUpdateDay_ViewBinding implements Unbinder {
  private TabPagerUpdateDay target;

  @UiThread
  public TabPagerUpdateDay_ViewBinding(TabPagerUpdateDay target) {
    this(target, target);
  }

  @UiThread
  public TabPagerUpdateDay_ViewBinding(TabPagerUpdateDay target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a CustomTabLayout; the quoted text names the field in
    // that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabPagerUpdateDay target = this.target;
    // The target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.rootView = null;
  }
}
