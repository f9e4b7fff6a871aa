/*
 * Binds VerificationDialog's views and click handler from a view tree, and releases them again.
 * The constructor stores the content, image, error and target views in the dialog's fields. It
 * also wires confirm, root, refresh, card and top image to a debounced onViewClicked. Card and top
 * image get a listener but no field on the dialog. unbind nulls the fields and detaches the
 * listeners, and a second call throws.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VerificationDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private VerificationDialog target;

  /**
   * Each clickable view is kept here so unbind can remove its listener, including card and top
   * image, which have no dialog field.
   */
  private View confirmView;

  private View rootView;

  private View refreshView;

  private View cardView;

  private View topImageView;

  @UiThread
  public VerificationDialog_ViewBinding(VerificationDialog target) {
    // Searches the window's decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationDialog_ViewBinding(final VerificationDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the string names the
    // field in that error.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.ivVerification = Utils.findRequiredViewAsType(source, R.id.iv_verification, "field 'ivVerification'", SimpleDraweeView.class);
    target.tvImageError = Utils.findRequiredViewAsType(source, R.id.tv_image_error, "field 'tvImageError'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    // Debounced, so a quick double tap on confirm reaches onViewClicked and submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
    target.rootView = Utils.castView(view, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a listener is attached here. The view is not stored on the dialog, and onViewClicked
    // has no case for it.
    view = Utils.findRequiredView(source, R.id.card, "method 'onViewClicked'");
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top, "method 'onViewClicked'");
    topImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationDialog target = this.target;
    // Target is cleared first, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.ivVerification = null;
    target.tvImageError = null;
    target.tvTarget = null;
    target.tvConfirm = null;
    target.rootView = null;
    target.ivRefresh = null;

    // Removing the listeners drops their references to the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    cardView.setOnClickListener(null);
    cardView = null;
    topImageView.setOnClickListener(null);
    topImageView = null;
  }
}
