/*
 * Looks up fl_splash_container in the activity's views, assigns it to
 * SplashToutiaoActivity.flSplashContainer, and clears that field again on unbind.
 */
package com.welbeno.welsara.icartoon.adsdk.toutiao;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class SplashToutiaoActivity_ViewBinding implements Unbinder {
  private SplashToutiaoActivity target;

  @UiThread
  public SplashToutiaoActivity_ViewBinding(SplashToutiaoActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashToutiaoActivity_ViewBinding(SplashToutiaoActivity target, View source) {
    this.target = target;

    // A missing view, or one that is not a FrameLayout, makes the lookup throw, so the layout must
    // contain this id.
    target.flSplashContainer = Utils.findRequiredViewAsType(source, R.id.fl_splash_container, "field 'flSplashContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashToutiaoActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flSplashContainer = null;
  }
}
