/*
 * Binds the screenshot-share dialog's layout views and click handlers, and releases them again.
 * The constructor looks up each required view by id, casts it into the matching dialog field, and
 * attaches a debounced click listener. The four share buttons and the edit-image row forward to
 * clickShare, and the cancel icon forwards to clickCancel. Each clickable view is also kept in a
 * private field so that unbind can detach its listener after the dialog's own field has been
 * nulled. unbind works once; a second call throws.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ScreenShotShareDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private ScreenShotShareDialog target;

  /**
   * Each clickable view is held here as well as on the dialog, so unbind can still reach it after
   * clearing the dialog's fields.
   */
  private View qqView;

  private View wchatView;

  private View wchatCircleView;

  private View sinaView;

  private View cancelView;

  private View editImageView;

  @UiThread
  public ScreenShotShareDialog_ViewBinding(ScreenShotShareDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenShotShareDialog_ViewBinding(final ScreenShotShareDialog target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view has another type; the quoted string names
    // the field in that error message.
    target.shareView = Utils.findRequiredViewAsType(source, R.id.shareView, "field 'shareView'", ShareView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    View view;
    // One local is reused for every clickable view; its value is copied into a private field
    // before it is overwritten.
    view = Utils.findRequiredView(source, R.id.btn_qq, "field 'btnQq' and method 'clickShare'");
    target.btnQq = Utils.castView(view, R.id.btn_qq, "field 'btnQq'", LinearLayout.class);
    qqView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches clickShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wchat, "field 'btnWchat' and method 'clickShare'");
    target.btnWchat = Utils.castView(view, R.id.btn_wchat, "field 'btnWchat'", LinearLayout.class);
    wchatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wchat_circle, "field 'btnWchatCircle' and method 'clickShare'");
    target.btnWchatCircle = Utils.castView(view, R.id.btn_wchat_circle, "field 'btnWchatCircle'", LinearLayout.class);
    wchatCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sina, "field 'btnSina' and method 'clickShare'");
    target.btnSina = Utils.castView(view, R.id.btn_sina, "field 'btnSina'", LinearLayout.class);
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'clickCancel'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel(p0);
      }
    });
    // The edit-image row shares clickShare with the share buttons, so clickShare has to tell the
    // callers apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.ll_edit_image, "field 'llEditImage' and method 'clickShare'");
    target.llEditImage = Utils.castView(view, R.id.ll_edit_image, "field 'llEditImage'", LinearLayout.class);
    editImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read and cleared before any other work, so a repeated unbind hits the null check
    // and throws.
    ScreenShotShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareView = null;
    target.image = null;
    target.btnQq = null;
    target.btnWchat = null;
    target.btnWchatCircle = null;
    target.btnSina = null;
    target.ivCancel = null;
    target.llEditImage = null;

    // Detaching the listeners drops their references to the dialog, which each anonymous listener
    // captures.
    qqView.setOnClickListener(null);
    qqView = null;
    wchatView.setOnClickListener(null);
    wchatView = null;
    wchatCircleView.setOnClickListener(null);
    wchatCircleView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    editImageView.setOnClickListener(null);
    editImageView = null;
  }
}
