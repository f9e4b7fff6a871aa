/*
 * Connects OpenAdvPageActivity's annotated fields to views in its layout and routes taps on the
 * image and the skip container to its click method. The one-argument constructor searches from the
 * window's decor view, and each required lookup fails when its view id is missing. unbind nulls
 * the fields and detaches both listeners; a second call throws IllegalStateException.
 */
package com.welbeno.welsara.icartoon.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OpenAdvPageActivity_ViewBinding implements Unbinder {
  private OpenAdvPageActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View imageClickView;

  private View skipClickView;

  @UiThread
  public OpenAdvPageActivity_ViewBinding(OpenAdvPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenAdvPageActivity_ViewBinding(final OpenAdvPageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'click'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", SimpleDraweeView.class);
    imageClickView = view;
    // DebouncingOnClickListener ignores repeat taps arriving in quick succession, so click is not
    // run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_skip, "field 'llSkip' and method 'click'");
    target.llSkip = Utils.castView(view, R.id.ll_skip, "field 'llSkip'", LinearLayout.class);
    skipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvDownTime = Utils.findRequiredViewAsType(source, R.id.tv_down_time, "field 'tvDownTime'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvIsinner = Utils.findRequiredViewAsType(source, R.id.tv_isinner, "field 'tvIsinner'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenAdvPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the check above reject a repeat unbind.
    this.target = null;

    target.image = null;
    target.llSkip = null;
    target.tvDownTime = null;
    target.ivIcon = null;
    target.tvIsinner = null;

    imageClickView.setOnClickListener(null);
    imageClickView = null;
    skipClickView.setOnClickListener(null);
    skipClickView = null;
  }
}
