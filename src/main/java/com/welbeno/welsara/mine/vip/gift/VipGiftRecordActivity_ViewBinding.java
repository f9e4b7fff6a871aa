/*
 * Binds the activity's view fields to the views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view. Each lookup uses a required find,
 * which fails when an id is missing or has the wrong type. The activity stores this object as its
 * Unbinder and calls unbind in onDestroy.
 */
package com.welbeno.welsara.mine.vip.gift;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class VipGiftRecordActivity_ViewBinding implements Unbinder {
  private VipGiftRecordActivity target;

  @UiThread
  public VipGiftRecordActivity_ViewBinding(VipGiftRecordActivity target) {
    // Delegates to the two-argument constructor, using the whole decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipGiftRecordActivity_ViewBinding(VipGiftRecordActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBarLine = Utils.findRequiredView(source, R.id.tool_bar_line, "field 'toolBarLine'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabStrip, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipGiftRecordActivity target = this.target;
    // A second call to unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later call reaches the throw above.
    this.target = null;

    target.mStatusBar = null;
    target.toolBarLine = null;
    target.toolBar = null;
    target.mTabStrip = null;
    target.mViewPager = null;
  }
}
