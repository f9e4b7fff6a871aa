/*
 * Fills the fragment's two view fields by id from a root view and clears them again on unbind;
 * findRequiredViewAsType throws when a view is missing or has another type.
 */
package com.welbeno.welsara.imagebrowser;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.imagebrowser.component.MNViewPager;

public class ImageBrowserFragment_ViewBinding implements Unbinder {
  private ImageBrowserFragment target;

  @UiThread
  public ImageBrowserFragment_ViewBinding(ImageBrowserFragment target, View source) {
    this.target = target;

    target.mNumberIndicatorView = Utils.findRequiredViewAsType(source, R.id.numberIndicator, "field 'mNumberIndicatorView'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPagerBrowser, "field 'mViewPager'", MNViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageBrowserFragment target = this.target;
    // target is nulled before the fields are, so a second unbind throws instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberIndicatorView = null;
    target.mViewPager = null;
  }
}
