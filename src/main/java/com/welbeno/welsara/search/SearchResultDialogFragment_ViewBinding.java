/*
 * Connects SearchResultDialogFragment's annotated fields and handlers to views by id. The
 * constructor looks up each required view in source, assigns the fragment's fields, and attaches
 * one editor-action listener and two click listeners that forward to onEditorAction and click.
 * unbind undoes this once, nulling the fields and detaching the listeners, and a second call
 * throws because target has already been cleared.
 */
package com.welbeno.welsara.search;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

public class SearchResultDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, and its null value marks the bindings as already released.
   */
  private SearchResultDialogFragment target;

  /**
   * The view references are kept separately so unbind can still detach their listeners after the
   * fragment's fields are nulled.
   */
  private View editTextView;

  private View ivClearView;

  private View tvCancelView;

  @UiThread
  public SearchResultDialogFragment_ViewBinding(SearchResultDialogFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout.
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    view = Utils.findRequiredView(source, R.id.editText, "field 'editText' and method 'onEditorAction'");
    target.editText = Utils.castView(view, R.id.editText, "field 'editText'", AppCompatEditText.class);
    editTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The fragment's boolean is returned as is, so the fragment decides whether the editor
        // action is consumed.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmpty.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'click'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so click runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'click'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultDialogFragment target = this.target;
    // Calling unbind a second time is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mHeaderLayout = null;
    target.editText = null;
    target.recyclerView = null;
    target.ivClear = null;
    target.tvCancel = null;
    target.loadingView = null;

    ((TextView) editTextView).setOnEditorActionListener(null);
    editTextView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
