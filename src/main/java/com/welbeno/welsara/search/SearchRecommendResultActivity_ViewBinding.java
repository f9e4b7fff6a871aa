/*
 * Assigns SearchRecommendResultActivity's four annotated views from a root view and nulls them on
 * unbind. Without an explicit root, the window's decor view is searched. A lookup fails with a
 * message naming the field if its view is missing or of the wrong type.
 */
package com.welbeno.welsara.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class SearchRecommendResultActivity_ViewBinding implements Unbinder {
  private SearchRecommendResultActivity target;

  @UiThread
  public SearchRecommendResultActivity_ViewBinding(SearchRecommendResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchRecommendResultActivity_ViewBinding(SearchRecommendResultActivity target,
      View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.mHeaderLine = Utils.findRequiredView(source, R.id.header_line, "field 'mHeaderLine'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRecommendResultActivity target = this.target;
    // A second unbind throws, because the first call clears target before it resets the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;
    target.mHeaderLine = null;
    target.mRecyclerView = null;
  }
}
