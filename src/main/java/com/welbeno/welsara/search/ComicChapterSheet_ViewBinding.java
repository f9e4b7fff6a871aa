/*
 * Binds the chapter sheet's views by ID into its fields and wires the close and order buttons to
 * onViewClicked through debouncing click listeners. The one-argument constructor binds against the
 * dialog window's decor view. unbind clears the bound fields and both listeners and can run only
 * once; a second call throws.
 */
package com.welbeno.welsara.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

/**
 * 目录
 */
public class ComicChapterSheet_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks bindings that were already released.
   */
  private ComicChapterSheet target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View rightClickView;
  private View closeView;

  @UiThread
  public ComicChapterSheet_ViewBinding(ComicChapterSheet target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComicChapterSheet_ViewBinding(final ComicChapterSheet target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout,  "field 'rootLayout'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.can_content_view,  "field 'mRecyclerView'", RecyclerViewEmpty.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name,  "field 'tvItemName'", TextView.class);
    // Found as a plain View first because it serves both as a field and as a click source;
    // castView then checks its type.
    View right = Utils.findRequiredView(source,   R.id.tv_item_right, "field 'tvItemRight' and method 'onViewClicked'");
    target.tvItemRight = Utils.castView(right, R.id.tv_item_right, "field 'tvItemRight'", TextView.class);
    rightClickView = right;
    right.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView,  "field 'loadingView'", ProgressLoadingView.class);

    // The close button is bound only for its click and has no field.
    View close = Utils.findRequiredView(source,   R.id.close, "method 'onViewClicked'");
    closeView = close;
    close.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicChapterSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.rootLayout = null;
    target.mRecyclerView = null;
    target.tvItemName = null;
    target.tvItemRight = null;
    target.loadingView = null;

    rightClickView.setOnClickListener(null);
    rightClickView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
