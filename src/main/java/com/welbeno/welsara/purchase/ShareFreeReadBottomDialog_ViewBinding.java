/*
 * Connects ShareFreeReadBottomDialog's six clickable views to its onViewClicked method, and undoes
 * that on unbind. Each view is looked up by id in a root view, kept in a field and given a
 * debouncing click listener. unbind clears the listeners and fields and may run only once.
 */
package com.welbeno.welsara.purchase;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ShareFreeReadBottomDialog_ViewBinding implements Unbinder {
  private ShareFreeReadBottomDialog target;

  private View btnQq;

  private View btnQqZone;

  private View btnSina;

  private View btnWchat;

  private View btnWchatCircle;

  private View tvCancel;

  /**
   * Uses the window's decor view as the root, so the dialog's content layout must already be in
   * place when this runs.
   */
  @UiThread
  public ShareFreeReadBottomDialog_ViewBinding(ShareFreeReadBottomDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareFreeReadBottomDialog_ViewBinding(final ShareFreeReadBottomDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the string names the bound method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.btn_qq, "method 'onViewClicked'");
    btnQq = view;
    // DebouncingOnClickListener drops repeat clicks until it re-enables itself on the main thread,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq_zone, "method 'onViewClicked'");
    btnQqZone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sina, "method 'onViewClicked'");
    btnSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wchat, "method 'onViewClicked'");
    btnWchat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wchat_circle, "method 'onViewClicked'");
    btnWchatCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tv_cancle is kept in tvCancel; onViewClicked's default branch only dismisses for it.
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onViewClicked'");
    tvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * A null target marks a binding already cleared, so a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareFreeReadBottomDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnQq.setOnClickListener(null);
    btnQq = null;
    btnQqZone.setOnClickListener(null);
    btnQqZone = null;
    btnSina.setOnClickListener(null);
    btnSina = null;
    btnWchat.setOnClickListener(null);
    btnWchat = null;
    btnWchatCircle.setOnClickListener(null);
    btnWchatCircle = null;
    tvCancel.setOnClickListener(null);
    tvCancel = null;
  }
}
