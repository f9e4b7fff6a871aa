/*
 * Connects CommentChapterActivity's annotated fields to views found by id under a root view, and
 * routes imgPublish clicks to the activity's onClick. The constructor fills the fields and sets
 * the listener; unbind clears them and may be called only once.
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
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentChapterActivity_ViewBinding implements Unbinder {
  private CommentChapterActivity target;

  private View imgPublishView;

  @UiThread
  public CommentChapterActivity_ViewBinding(CommentChapterActivity target) {
    // With no root view given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentChapterActivity_ViewBinding(final CommentChapterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is absent or the view has another type, so a layout
    // without one of these views breaks at binding time.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", RecyclerViewEmpty.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MyToolBar.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    view = Utils.findRequiredView(source, R.id.imgPublish, "method 'onClick'");
    // Kept so that unbind can detach the click listener.
    imgPublishView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap opens
    // the publish screen only once.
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
    CommentChapterActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.recycler = null;
    target.mRefresh = null;
    target.loadingView = null;
    target.toolBar = null;
    target.mStatusBar = null;

    imgPublishView.setOnClickListener(null);
    imgPublishView = null;
  }
}
