/*
 * Connects the preview activity's view fields to its layout and routes back-button taps to its
 * onClick. The one-argument constructor searches the window's decor view; unbind reverses every
 * binding and may run only once per instance.
 */
package com.welbeno.welsara.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.luck.picture.lib.widget.PreviewViewPager;

public class ShopSkuPreviewActivity_ViewBinding implements Unbinder {
  private ShopSkuPreviewActivity target;

  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  private View ivBackView;

  @UiThread
  public ShopSkuPreviewActivity_ViewBinding(ShopSkuPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopSkuPreviewActivity_ViewBinding(final ShopSkuPreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source view, and names the field in
    // the message.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops taps that follow a previous tap too closely, so a double tap
    // calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.vp_preview = Utils.findRequiredViewAsType(source, R.id.vp_preview, "field 'vp_preview'", PreviewViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopSkuPreviewActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.viewStatusBar = null;
    target.ivBack = null;
    target.tvIndex = null;
    target.tvCount = null;
    target.vp_preview = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
