/*
 * Finds SearchAuthorActivity's five annotated views under a root view, assigns them to its fields,
 * and clears them again on unbind. The one-argument constructor searches the activity window's
 * decor view. Each lookup carries its field's name, so a missing or wrongly typed view fails with
 * a message that names the field.
 */
package com.welbeno.welsara.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchAuthorActivity_ViewBinding implements Unbinder {
  private SearchAuthorActivity target;

  @UiThread
  public SearchAuthorActivity_ViewBinding(SearchAuthorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAuthorActivity_ViewBinding(SearchAuthorActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmpty.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAuthorActivity target = this.target;
    // Unbind works only once: target is cleared before the fields, so a second call throws instead
    // of silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;
    target.loadingView = null;
    target.recyclerView = null;
    target.refresh = null;
  }
}
