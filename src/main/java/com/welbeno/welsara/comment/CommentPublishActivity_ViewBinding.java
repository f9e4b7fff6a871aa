/*
 * Connects CommentPublishActivity's annotated fields and handlers to its layout. Each view is
 * looked up by id and must exist; the two buttons forward clicks to onClick, and the edit text
 * forwards text changes to onTextChanged. The views that received listeners are kept in fields so
 * unbind can detach exactly those listeners and null the activity's view fields.
 */
package com.welbeno.welsara.comment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.draweetextview.EmojiEditText;

public class CommentPublishActivity_ViewBinding implements Unbinder {
  private CommentPublishActivity target;

  private View viewTvPublish;

  private View viewEditText;

  private TextWatcher editTextWatcher;

  private View viewTvCancel;

  @UiThread
  public CommentPublishActivity_ViewBinding(CommentPublishActivity target) {
    // With no root view given, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentPublishActivity_ViewBinding(final CommentPublishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an error naming the field when the id is missing from the layout.
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPublish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = Utils.castView(view, R.id.tvPublish, "field 'tvPublish'", TextView.class);
    viewTvPublish = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double tap
    // on publish reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.editText, "field 'editText' and method 'onTextChanged'");
    target.editText = Utils.castView(view, R.id.editText, "field 'editText'", EmojiEditText.class);
    viewEditText = view;
    // Only onTextChanged is forwarded; the other two callbacks do nothing.
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTextChanged(text, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerViewEmpty.class);
    // tvCancel has no field on the activity; the view is kept only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentPublishActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.tvTag = null;
    target.tvPublish = null;
    target.editText = null;
    target.recycler = null;

    viewTvPublish.setOnClickListener(null);
    viewTvPublish = null;
    ((TextView) viewEditText).removeTextChangedListener(editTextWatcher);
    editTextWatcher = null;
    viewEditText = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
