/*
 * Connects the three click targets of CommentPublishBottomSheet to its onClick and removes those
 * listeners in unbind. Views are looked up under the dialog's decor view, and each listener passes
 * the clicked view along so onClick can switch on its id.
 */
package com.welbeno.welsara.comment.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class CommentPublishBottomSheet_ViewBinding implements Unbinder {
  private CommentPublishBottomSheet target;

  private View taolunView;
  private View anliView;
  private View delView;

  @UiThread
  public CommentPublishBottomSheet_ViewBinding(CommentPublishBottomSheet target) {
    // Uses the dialog window's decor view as the root; findRequiredView throws if an id is missing
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentPublishBottomSheet_ViewBinding(final CommentPublishBottomSheet target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llTaolun, "method 'onClick'");
    // The references are kept only so unbind can detach the listeners.
    taolunView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been handled,
    // so a double tap cannot open the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAnli, "method 'onClick'");
    anliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDel, "method 'onClick'");
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentPublishBottomSheet target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners stops later clicks from reaching onClick once target has been
    // released.
    taolunView.setOnClickListener(null);
    taolunView = null;
    anliView.setOnClickListener(null);
    anliView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}
