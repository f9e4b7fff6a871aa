/*
 * Connects nine views of the quick-read share sheet to the dialog's single onViewClicked handler
 * and later detaches them. The constructor looks up each id in the given root view, keeps the view
 * in a field and installs a listener that forwards the clicked view. Because every view shares one
 * handler, onViewClicked must tell them apart by view id. unbind is the only teardown step and may
 * run once; the fields exist only so it can reach the same views again to remove their listeners.
 */
package com.welbeno.welsara.icartoon.ui.read.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class QuickReadShareBottomDialog_ViewBinding implements Unbinder {
  /**
   * Held so unbind can detect a second call; set to null on the first unbind.
   */
  private QuickReadShareBottomDialog target;

  private View btnQq;

  private View btnQqZone;

  private View btnSina;

  private View btnWchat;

  private View btnWchatCircle;

  private View btnCopyLink;

  private View btnGift;

  private View rbCurrentChapter;

  private View rbFirstChapter;

  @UiThread
  public QuickReadShareBottomDialog_ViewBinding(QuickReadShareBottomDialog target) {
    // Searches the dialog window's decor view, so the window must already hold its content view
    // when this constructor runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickReadShareBottomDialog_ViewBinding(final QuickReadShareBottomDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the text argument only names the
    // handler in that error message.
    view = Utils.findRequiredView(source, R.id.btn_qq, "method 'onViewClicked'");
    btnQq = view;
    // DebouncingOnClickListener drops a repeat click that lands before the main thread has handled
    // the first one, so a quick double tap reaches onViewClicked once.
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
    view = Utils.findRequiredView(source, R.id.btn_copy_link, "method 'onViewClicked'");
    btnCopyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gift, "method 'onViewClicked'");
    btnGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The two chapter radio buttons are bound by click to the same handler as the share buttons,
    // not by a checked-change listener.
    view = Utils.findRequiredView(source, R.id.rbCurrentChapter, "method 'onViewClicked'");
    rbCurrentChapter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbFirstChapter, "method 'onViewClicked'");
    rbFirstChapter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws instead of doing nothing, so double teardown shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its field drops the view, so the views no longer hold
    // callbacks into the dialog.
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
    btnCopyLink.setOnClickListener(null);
    btnCopyLink = null;
    btnGift.setOnClickListener(null);
    btnGift = null;
    rbCurrentChapter.setOnClickListener(null);
    rbCurrentChapter = null;
    rbFirstChapter.setOnClickListener(null);
    rbFirstChapter = null;
  }
}
