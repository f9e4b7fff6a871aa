/*
 * Connects the views of the image-editing screen's layout to fields of EditImageActivity, and
 * sends clicks on sixteen of those views to the activity's single onViewClicked method. The
 * constructor looks up each view by id under source and casts it into the matching activity field.
 * For each clickable view it also keeps a private reference and attaches a debouncing click
 * listener. unbind reverses this: it nulls the activity fields, then detaches and forgets every
 * listener. The layout must already be inflated before construction, and unbind may run only once
 * per instance.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.other.ShareView;

public class EditImageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it becomes null after unbind, and that null is how a
   * second unbind call is detected.
   */
  private EditImageActivity target;

  /**
   * Each clickable view is kept here as well as in the activity's field, so unbind can still reach
   * it to remove its listener after the activity fields have been nulled.
   */
  private View viewStepLeft;

  private View viewStepRight;

  private View viewStepDelete;

  private View viewStepSave;

  private View viewBack;

  private View viewShare;

  private View viewQq;

  private View viewWchat;

  private View viewWchatCircle;

  private View viewSina;

  private View viewCancel;

  private View viewCrop;

  private View viewRect;

  private View viewText;

  private View viewArrow;

  private View viewMos;

  @UiThread
  public EditImageActivity_ViewBinding(EditImageActivity target) {
    // Searches the whole window, so setContentView must have run before this, otherwise every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditImageActivity_ViewBinding(final EditImageActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up untyped, cast into the activity field,
    // stored in a private field, then given its listener.
    View view;
    // Fails if the id is missing under source or the view is not a LinearLayout; the quoted text
    // names the field in that error.
    target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    target.mTvEditDescription = Utils.findRequiredViewAsType(source, R.id.tv_edit_description, "field 'mTvEditDescription'", TextView.class);
    target.mRlImageContent = Utils.findRequiredViewAsType(source, R.id.rl_image_content, "field 'mRlImageContent'", RelativeLayout.class);
    // The description names both the field and the click method, so a missing view reports both
    // reasons it was required.
    view = Utils.findRequiredView(source, R.id.iv_step_left, "field 'mIvStepLeft' and method 'onViewClicked'");
    target.mIvStepLeft = Utils.castView(view, R.id.iv_step_left, "field 'mIvStepLeft'", ImageView.class);
    viewStepLeft = view;
    // DebouncingOnClickListener ignores a further click that arrives before the main thread has
    // re-enabled clicks, and that gate is shared by all such listeners, so a fast double tap
    // reaches onViewClicked once; the clicked view is passed on so the activity can tell the
    // sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Every clickable view that follows uses the same find, cast, store and listen steps, and all
    // of them call the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_step_right, "field 'mIvStepRight' and method 'onViewClicked'");
    target.mIvStepRight = Utils.castView(view, R.id.iv_step_right, "field 'mIvStepRight'", ImageView.class);
    viewStepRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_step_delete, "field 'mIvStepDelete' and method 'onViewClicked'");
    target.mIvStepDelete = Utils.castView(view, R.id.iv_step_delete, "field 'mIvStepDelete'", ImageView.class);
    viewStepDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_step_save, "field 'mIvStepSave' and method 'onViewClicked'");
    target.mIvStepSave = Utils.castView(view, R.id.iv_step_save, "field 'mIvStepSave'", ImageView.class);
    viewStepSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onViewClicked'");
    target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // shareView and the plain containers are bound without a listener, so they need no private
    // reference and unbind only nulls their fields.
    target.shareView = Utils.findRequiredViewAsType(source, R.id.shareView, "field 'shareView'", ShareView.class);
    view = Utils.findRequiredView(source, R.id.btn_qq, "field 'btnQq' and method 'onViewClicked'");
    target.btnQq = Utils.castView(view, R.id.btn_qq, "field 'btnQq'", LinearLayout.class);
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wchat, "field 'btnWchat' and method 'onViewClicked'");
    target.btnWchat = Utils.castView(view, R.id.btn_wchat, "field 'btnWchat'", LinearLayout.class);
    viewWchat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wchat_circle, "field 'btnWchatCircle' and method 'onViewClicked'");
    target.btnWchatCircle = Utils.castView(view, R.id.btn_wchat_circle, "field 'btnWchatCircle'", LinearLayout.class);
    viewWchatCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sina, "field 'btnSina' and method 'onViewClicked'");
    target.btnSina = Utils.castView(view, R.id.btn_sina, "field 'btnSina'", LinearLayout.class);
    viewSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_crop, "field 'mLlCrop' and method 'onViewClicked'");
    target.mLlCrop = Utils.castView(view, R.id.ll_crop, "field 'mLlCrop'", LinearLayout.class);
    viewCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rect, "field 'mLlRect' and method 'onViewClicked'");
    target.mLlRect = Utils.castView(view, R.id.ll_rect, "field 'mLlRect'", LinearLayout.class);
    viewRect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text, "field 'mLlText' and method 'onViewClicked'");
    target.mLlText = Utils.castView(view, R.id.ll_text, "field 'mLlText'", LinearLayout.class);
    viewText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_arrow, "field 'mLlArrow' and method 'onViewClicked'");
    target.mLlArrow = Utils.castView(view, R.id.ll_arrow, "field 'mLlArrow'", LinearLayout.class);
    viewArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mos, "field 'mLlMos' and method 'onViewClicked'");
    target.mLlMos = Utils.castView(view, R.id.ll_mos, "field 'mLlMos'", LinearLayout.class);
    viewMos = view;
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
    EditImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so any later call to unbind fails the check above.
    this.target = null;

    // Nulling the activity's fields drops its references to the views; activity code must not use
    // these fields after this point.
    target.mLlShare = null;
    target.mTvEditDescription = null;
    target.mRlImageContent = null;
    target.mIvStepLeft = null;
    target.mIvStepRight = null;
    target.mIvStepDelete = null;
    target.mIvStepSave = null;
    target.mTvBack = null;
    target.mTvShare = null;
    target.shareView = null;
    target.btnQq = null;
    target.btnWchat = null;
    target.btnWchatCircle = null;
    target.btnSina = null;
    target.mTvCancel = null;
    target.mLlCrop = null;
    target.mLlRect = null;
    target.mLlText = null;
    target.mLlArrow = null;
    target.mLlMos = null;
    target.mLlTop = null;

    // Each listener captures target, so removing it from the view breaks the link from the view
    // back to the activity; the private reference is then dropped too.
    viewStepLeft.setOnClickListener(null);
    viewStepLeft = null;
    viewStepRight.setOnClickListener(null);
    viewStepRight = null;
    viewStepDelete.setOnClickListener(null);
    viewStepDelete = null;
    viewStepSave.setOnClickListener(null);
    viewStepSave = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWchat.setOnClickListener(null);
    viewWchat = null;
    viewWchatCircle.setOnClickListener(null);
    viewWchatCircle = null;
    viewSina.setOnClickListener(null);
    viewSina = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewCrop.setOnClickListener(null);
    viewCrop = null;
    viewRect.setOnClickListener(null);
    viewRect = null;
    viewText.setOnClickListener(null);
    viewText = null;
    viewArrow.setOnClickListener(null);
    viewArrow = null;
    viewMos.setOnClickListener(null);
    viewMos = null;
  }
}
