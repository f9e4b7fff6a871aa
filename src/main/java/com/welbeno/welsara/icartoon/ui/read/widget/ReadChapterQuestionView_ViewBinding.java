/*
 * Links ReadChapterQuestionView's five view fields to the children with matching ids in the source
 * view, each lookup failing when the view is missing or of the wrong type, and sends submit-button
 * clicks to the target's onClick. unbind clears those fields and the button's listener and can run
 * only once.
 */
package com.welbeno.welsara.icartoon.ui.read.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ReadChapterQuestionView_ViewBinding implements Unbinder {
  private ReadChapterQuestionView target;

  private View view2131296438;

  @UiThread
  public ReadChapterQuestionView_ViewBinding(ReadChapterQuestionView target) {
    // The target is its own source, so ids are searched among its own children.
    this(target, target);
  }

  @UiThread
  public ReadChapterQuestionView_ViewBinding(final ReadChapterQuestionView target, View source) {
    this.target = target;

    View view;
    target.iv_question_bg = Utils.findRequiredViewAsType(source, R.id.iv_question_bg, "field 'iv_question_bg'", SimpleDraweeView.class);
    target.tvQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tvQuestionTitle, "field 'tvQuestionTitle'", TextView.class);
    target.recyclerQuestion = Utils.findRequiredViewAsType(source, R.id.recyclerQuestion, "field 'recyclerQuestion'", RecyclerView.class);
    // The submit view is kept in view2131296438 so unbind can detach its listener.
    // DebouncingOnClickListener drops rapid repeat taps before onClick runs.
    view = Utils.findRequiredView(source, R.id.btQuestionSubmit, "field 'btQuestionSubmit' and method 'onClick'");
    target.btQuestionSubmit = Utils.castView(view, R.id.btQuestionSubmit, "field 'btQuestionSubmit'", Button.class);
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadChapterQuestionView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.iv_question_bg = null;
    target.tvQuestionTitle = null;
    target.recyclerQuestion = null;
    target.btQuestionSubmit = null;
    target.loading = null;

    // Removing the listener drops the button's hold on the target, since the listener calls
    // target.onClick.
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
  }
}
