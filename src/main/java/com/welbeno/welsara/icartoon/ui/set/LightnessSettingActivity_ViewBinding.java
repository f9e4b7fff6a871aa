/*
 * Connects LightnessSettingActivity to its layout by finding each required view under the given
 * root and storing it in the matching activity field. No click handlers are wired here, because
 * the activity registers its own listeners. unbind nulls the same fields and may run only once.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.other.PureSwitchView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class LightnessSettingActivity_ViewBinding implements Unbinder {
  private LightnessSettingActivity target;

  @UiThread
  public LightnessSettingActivity_ViewBinding(LightnessSettingActivity target) {
    // Searching from the decor view requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightnessSettingActivity_ViewBinding(LightnessSettingActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing, and the typed lookups also check the view's class.
    // The quoted text names the field in that error.
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.psTheme = Utils.findRequiredViewAsType(source, R.id.ps_theme, "field 'psTheme'", PureSwitchView.class);
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'sbBrightness'", AppCompatSeekBar.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LightnessSettingActivity target = this.target;
    // A repeated unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;
    target.psTheme = null;
    target.sbBrightness = null;
    target.scrollview = null;
    target.line3 = null;
  }
}
