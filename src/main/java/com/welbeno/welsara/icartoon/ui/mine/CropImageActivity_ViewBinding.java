/*
 * Connects the crop screen's fields to the views in its layout, routes clicks on its five buttons
 * to the screen's onViewClicked, and undoes both on unbind. The constructor looks up each view by
 * id and stores it on the target, and it also keeps the clickable views here so unbind can remove
 * their listeners. A lookup throws if an id is absent or if the view's class differs from the
 * field's type, so the layout must contain every bound id. unbind may be called only once; a
 * second call throws.
 */
package com.welbeno.welsara.icartoon.ui.mine;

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
import com.welbeno.welsara.icartoon.view.cropimage.CropImageView;

public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  /**
   * Views that hold click listeners, kept so unbind can detach them after the target's fields are
   * cleared.
   */
  private View viewIvStepLeft;

  private View viewIvStepRight;

  private View viewLlCropCancel;

  private View viewLlCropRestore;

  private View viewLlCropConfirm;

  @UiThread
  public CropImageActivity_ViewBinding(CropImageActivity target) {
    // Uses the decor view, so the content view must be set first; the screen binds right after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    this.target = target;

    View view;
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropImageView'", CropImageView.class);
    // All five buttons share one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_step_left, "field 'mIvStepLeft' and method 'onViewClicked'");
    target.mIvStepLeft = Utils.castView(view, R.id.iv_step_left, "field 'mIvStepLeft'", ImageView.class);
    viewIvStepLeft = view;
    // Debouncing ignores further clicks until the current one is handled, so a double tap on
    // confirm starts only one crop.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_step_right, "field 'mIvStepRight' and method 'onViewClicked'");
    target.mIvStepRight = Utils.castView(view, R.id.iv_step_right, "field 'mIvStepRight'", ImageView.class);
    viewIvStepRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_crop_cancel, "field 'mLlCropCancel' and method 'onViewClicked'");
    target.mLlCropCancel = Utils.castView(view, R.id.ll_crop_cancel, "field 'mLlCropCancel'", ImageView.class);
    viewLlCropCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_crop_restore, "field 'mLlCropRestore' and method 'onViewClicked'");
    target.mLlCropRestore = Utils.castView(view, R.id.ll_crop_restore, "field 'mLlCropRestore'", TextView.class);
    viewLlCropRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_crop_confirm, "field 'mLlCropConfirm' and method 'onViewClicked'");
    target.mLlCropConfirm = Utils.castView(view, R.id.ll_crop_confirm, "field 'mLlCropConfirm'", ImageView.class);
    viewLlCropConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropImageActivity target = this.target;
    // target doubles as the bound flag; it is cleared first so that a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropImageView = null;
    target.mIvStepLeft = null;
    target.mIvStepRight = null;
    target.mLlCropCancel = null;
    target.mLlCropRestore = null;
    target.mLlCropConfirm = null;
    target.mLlTop = null;

    // Removing the listeners stops the anonymous handlers, which captured the target, from holding
    // on to it.
    viewIvStepLeft.setOnClickListener(null);
    viewIvStepLeft = null;
    viewIvStepRight.setOnClickListener(null);
    viewIvStepRight = null;
    viewLlCropCancel.setOnClickListener(null);
    viewLlCropCancel = null;
    viewLlCropRestore.setOnClickListener(null);
    viewLlCropRestore = null;
    viewLlCropConfirm.setOnClickListener(null);
    viewLlCropConfirm = null;
  }
}
