/*
 * Looks up QuickReadToolsView's children by id, stores five of them in its fields and sends taps
 * on seven of them to target.onClick. Each tappable view is also kept in a field of this class so
 * unbind can remove its listener. Utils.findRequiredView and castView throw when an id is missing
 * or has the wrong type, so the layout must contain every id listed here. unbind clears the
 * target's fields and the listeners, and calling it a second time throws.
 */
package com.welbeno.welsara.icartoon.ui.read.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class QuickReadToolsView_ViewBinding implements Unbinder {
  private QuickReadToolsView target;

  /**
   * These views are kept only so unbind can detach their listeners. Share, quit and uninterested
   * have no field on the target, so this class is the only place that holds them.
   */
  private View collectView;
  private View likeTextView;
  private View likeImageView;
  private View toolsView;
  private View shareView;
  private View quitView;
  private View unInterestedView;

  @UiThread
  public QuickReadToolsView_ViewBinding(QuickReadToolsView target) {
    // With one argument the target is its own source, so the lookups search the view's inflated
    // children.
    this(target, target);
  }

  @UiThread
  public QuickReadToolsView_ViewBinding(final QuickReadToolsView target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message when the view is missing or cannot
    // be cast.
    view = Utils.findRequiredView(source, R.id.tvCollect, "field 'tvCollect' and method 'onClick'");
    target.tvCollect = Utils.castView(view, R.id.tvCollect, "field 'tvCollect'", TextView.class);
    collectView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run again, so a quick
    // double tap is reported once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLike, "field 'tvLike' and method 'onClick'");
    target.tvLike = Utils.castView(view, R.id.tvLike, "field 'tvLike'", TextView.class);
    likeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLike, "field 'imgLike' and method 'onClick'");
    target.imgLike = Utils.castView(view, R.id.imgLike, "field 'imgLike'", ImageView.class);
    likeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layoutTools is only looked up and has no click handler, so no extra reference is kept for
    // it.
    target.layoutTools = Utils.findRequiredView(source, R.id.layoutTools, "field 'layoutTools'");
    view = Utils.findRequiredView(source, R.id.imgTools, "field 'imgTools' and method 'onClick'");
    target.imgTools = Utils.castView(view, R.id.imgTools, "field 'imgTools'", ImageView.class);
    toolsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views are bound only for their taps; the target reaches them only through the
    // View passed to onClick.
    view = Utils.findRequiredView(source, R.id.tvShare, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQuit, "method 'onClick'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUnInterested, "method 'onClick'");
    unInterestedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickReadToolsView target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling everything a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the target's setters and playLikeAnimation return early.
    target.tvCollect = null;
    target.tvLike = null;
    target.imgLike = null;
    target.layoutTools = null;
    target.imgTools = null;

    collectView.setOnClickListener(null);
    collectView = null;
    likeTextView.setOnClickListener(null);
    likeTextView = null;
    likeImageView.setOnClickListener(null);
    likeImageView = null;
    toolsView.setOnClickListener(null);
    toolsView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    quitView.setOnClickListener(null);
    quitView = null;
    unInterestedView.setOnClickListener(null);
    unInterestedView = null;
  }
}
