/*
 * Binds the recycler and btSubmit fields of CommentReportBottomSheet from the dialog's decor view
 * and sends btSubmit clicks to onClick; unbind clears both fields and the listener.
 */
package com.welbeno.welsara.comment.widget;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class CommentReportBottomSheet_ViewBinding implements Unbinder {
  private CommentReportBottomSheet target;

  private View view;

  @UiThread
  public CommentReportBottomSheet_ViewBinding(CommentReportBottomSheet target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentReportBottomSheet_ViewBinding(final CommentReportBottomSheet target, View source) {
    this.target = target;

    // This local hides the view field, which is assigned explicitly below so unbind can reach it.
    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btSubmit, "field 'btSubmit' and method 'onClick'");
    // castView checks that the found view is a Button.
    target.btSubmit = Utils.castView(view, R.id.btSubmit, "field 'btSubmit'", Button.class);
    this.view = view;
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
    CommentReportBottomSheet target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, resetState in the dialog skips btSubmit because of its null check.
    target.recycler = null;
    target.btSubmit = null;

    view.setOnClickListener(null);
    view = null;
  }
}
