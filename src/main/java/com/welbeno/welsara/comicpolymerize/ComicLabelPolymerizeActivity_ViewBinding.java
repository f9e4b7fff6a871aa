/*
 * Finds every view that the activity binds by id under a root view, casts each one to its field
 * type and stores it in the activity's fields. It also routes clicks on both filter views to the
 * activity's onClick. unbind reverses this by clearing the activity's fields and the two click
 * listeners. The two filter views are kept here because unbind needs them after the activity's
 * fields have been set to null.
 */
package com.welbeno.welsara.comicpolymerize;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MToolbar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ComicLabelPolymerizeActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, and a second unbind call uses that to throw.
   */
  private ComicLabelPolymerizeActivity target;

  private View viewCollectFilterTop;

  private View viewCollectFilter;

  @UiThread
  public ComicLabelPolymerizeActivity_ViewBinding(ComicLabelPolymerizeActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComicLabelPolymerizeActivity_ViewBinding(final ComicLabelPolymerizeActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw, and the quoted field name
    // is used in the error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", MToolbar.class);
    target.mToolbarlayout = Utils.findRequiredViewAsType(source, R.id.toolbarlayout, "field 'mToolbarlayout'", CollapsingToolbarLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mHeaderImageView = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImageView'", SimpleDraweeView.class);
    target.mLayoutInfoTop = Utils.findRequiredViewAsType(source, R.id.layoutInfoTop, "field 'mLayoutInfoTop'", FrameLayout.class);
    target.mTvComicNumTop = Utils.findRequiredViewAsType(source, R.id.tvComicNumTop, "field 'mTvComicNumTop'", TextView.class);
    // Both the field and the onClick method are named, because this view serves both of them.
    view = Utils.findRequiredView(source, R.id.tvCollectFilterTop, "field 'mTvCollectFilterTop' and method 'onClick'");
    target.mTvCollectFilterTop = Utils.castView(view, R.id.tvCollectFilterTop, "field 'mTvCollectFilterTop'", TextView.class);
    viewCollectFilterTop = view;
    // Both filter views call the same onClick, which branches on the view id.
    // DebouncingOnClickListener drops a second click arriving before its re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutInfo = Utils.findRequiredViewAsType(source, R.id.layoutInfo, "field 'mLayoutInfo'", FrameLayout.class);
    target.mTvComicNum = Utils.findRequiredViewAsType(source, R.id.tvComicNum, "field 'mTvComicNum'", TextView.class);
    // The normal filter view is handled the same way as the pinned one above.
    view = Utils.findRequiredView(source, R.id.tvCollectFilter, "field 'mTvCollectFilter' and method 'onClick'");
    target.mTvCollectFilter = Utils.castView(view, R.id.tvCollectFilter, "field 'mTvCollectFilter'", TextView.class);
    viewCollectFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerViewEmpty.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicLabelPolymerizeActivity target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a later call is caught by the check above.
    this.target = null;

    target.mToolbar = null;
    target.mToolbarlayout = null;
    target.mAppbar = null;
    target.mHeaderImageView = null;
    target.mLayoutInfoTop = null;
    target.mTvComicNumTop = null;
    target.mTvCollectFilterTop = null;
    target.mLayoutInfo = null;
    target.mTvComicNum = null;
    target.mTvCollectFilter = null;
    target.mRefresh = null;
    target.mRecyclerView = null;
    target.loadingView = null;

    // Clearing the listeners stops a late click from reaching an unbound activity.
    viewCollectFilterTop.setOnClickListener(null);
    viewCollectFilterTop = null;
    viewCollectFilter.setOnClickListener(null);
    viewCollectFilter = null;
  }
}
