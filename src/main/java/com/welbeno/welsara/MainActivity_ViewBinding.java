/*
 * Fills MainActivity's view pager and tab layout fields from views found by id, and clears them
 * again in unbind.
 */
package com.welbeno.welsara;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of another type, so both ids must be
    // in the layout.
    target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.mainTab_viewPager, "field 'mViewPager2'", ViewPager2.class);
    target.mainTabLayout = Utils.findRequiredViewAsType(source, R.id.maintab_tabs, "field 'mainTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager2 = null;
    target.mainTabLayout = null;
  }
}
