/*
 * Looks up the activity's status bar, toolbar, header line, list and refresh layout by id and
 * assigns them to its fields, and routes imgPublish clicks to onClick through ButterKnife's
 * debouncing listener. The one-argument constructor searches the activity's decor view. A missing
 * id, or a view of the wrong type, makes the lookup throw with a message naming the field. unbind
 * nulls the fields, detaches the click listener and throws if called twice.
 */
package com.welbeno.welsara.comment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentComicActivity_ViewBinding implements Unbinder {
  private CommentComicActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View publishView;

  @UiThread
  public CommentComicActivity_ViewBinding(CommentComicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentComicActivity_ViewBinding(final CommentComicActivity target,
      View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.myToolBar = Utils.findRequiredViewAsType(source, R.id.my_tool_bar, "field 'myToolBar'", MyToolBar.class);
    target.mHeaderLine = Utils.findRequiredView(source, R.id.header_line, "field 'mHeaderLine'");
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", RecyclerViewEmpty.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    View view = Utils.findRequiredView(source, R.id.imgPublish, "method 'onClick'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentComicActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mStatusBar = null;
    target.myToolBar = null;
    target.mHeaderLine = null;
    target.recycler = null;
    target.mRefresh = null;

    publishView.setOnClickListener(null);
    publishView = null;
  }
}
