/*
 * Binds the tab row and the pager into a WallpaperFragment and routes clicks on the three tab
 * views to its onClick. The tab views are kept in fields so unbind can remove their listeners. The
 * constructor must run first, and unbind works only once, since a second call throws.
 */
package com.welbeno.welsara.shelevs.wallpaper;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class WallpaperFragment_ViewBinding implements Unbinder {
  private WallpaperFragment target;

  /**
   * Held only so that unbind can detach this tab's click listener.
   */
  private View freeTabView;

  private View payTabView;

  private View purchasedTabView;

  @UiThread
  public WallpaperFragment_ViewBinding(final WallpaperFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    // Unlike the field lookups above, this needs only a View, because it only has to attach a
    // listener.
    view = Utils.findRequiredView(source, R.id.tab_wallpaper_free, "method 'onClick'");
    freeTabView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap switches the tab
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three tabs call the same onClick, which picks the page from the clicked view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_wallpaper_pay, "method 'onClick'");
    payTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_wallpaper_purchased, "method 'onClick'");
    purchasedTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind call fail at the check above.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listeners stops the tab views from holding the fragment, or calling into it,
    // after unbind.
    freeTabView.setOnClickListener(null);
    freeTabView = null;
    payTabView.setOnClickListener(null);
    payTabView = null;
    purchasedTabView.setOnClickListener(null);
    purchasedTabView = null;
  }
}
