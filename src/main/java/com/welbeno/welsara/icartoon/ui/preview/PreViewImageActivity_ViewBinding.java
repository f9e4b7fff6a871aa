/*
 * Wires PreViewImageActivity's annotated fields and its click handler to views found under a root
 * view, and undoes that wiring in unbind. The one-argument constructor uses the activity window's
 * decor view as the root. Each required lookup throws if the id is missing or the view has the
 * wrong type. All three buttons route to the activity's single click method, which switches on the
 * view id.
 */
package com.welbeno.welsara.icartoon.ui.preview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.autopager.CircleIndicator;
import com.welbeno.welsara.icartoon.view.preview.MultiTouchViewPager;
import com.welbeno.welsara.icartoon.view.preview.PhotoDraweeView;

public class PreViewImageActivity_ViewBinding implements Unbinder {
  private PreViewImageActivity target;

  /**
   * Button references are kept here, apart from the target's fields, so unbind can detach their
   * listeners after the target has been released.
   */
  private View viewIbBack;

  private View viewIbDown;

  private View viewIbDelete;

  @UiThread
  public PreViewImageActivity_ViewBinding(PreViewImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreViewImageActivity_ViewBinding(final PreViewImageActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MultiTouchViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.flImages = Utils.findRequiredViewAsType(source, R.id.fl_images, "field 'flImages'", FrameLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image_one, "field 'image'", PhotoDraweeView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'click'");
    target.ibBack = view;
    viewIbBack = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_down, "field 'ibDown' and method 'click'");
    target.ibDown = view;
    viewIbDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_delete, "field 'ibDelete' and method 'click'");
    target.ibDelete = view;
    viewIbDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.flToolbar = Utils.findRequiredViewAsType(source, R.id.fl_toolbar, "field 'flToolbar'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreViewImageActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields lets the activity drop its views. The listeners are then
    // removed from the held buttons, because each listener refers back to the target.
    target.viewPager = null;
    target.indicator = null;
    target.flImages = null;
    target.image = null;
    target.ibBack = null;
    target.tvTitle = null;
    target.ibDown = null;
    target.ibDelete = null;
    target.flToolbar = null;

    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewIbDown.setOnClickListener(null);
    viewIbDown = null;
    viewIbDelete.setOnClickListener(null);
    viewIbDelete = null;
  }
}
