/*
 * Looks up each view by id, stores it in the matching CommentView field, and gives four views
 * listeners that forward to onCLick. A lookup throws an exception naming the field or method when
 * the layout lacks the id, and castView does the same for a wrong type. unbind clears every field
 * and listener, and may run only once.
 */
package com.welbeno.welsara.comment.widget;

import android.view.View;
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
 * ButterKnife binder for CommentView: assigns the view fields and routes the four clickable views
 * to onCLick. DebouncingOnClickListener suppresses rapid repeat clicks.
 */
public class CommentView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null target means the bindings were already cleared.
   */
  private CommentView target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners; the join and
   * look-more views have no field in CommentView.
   */
  private View viewCommentTitle;

  private View viewCommentJoin;

  private View viewCommentLookAll;

  private View viewCommentLookMore;

  @UiThread
  public CommentView_ViewBinding(CommentView target) {
    // Uses the target view itself as the source to search for child views.
    this(target, target);
  }

  @UiThread
  public CommentView_ViewBinding(final CommentView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llCommentTitle, "field 'llTitle' and method 'onCLick'");
    target.llTitle = view;
    viewCommentTitle = view;
    // The listener passes on the tapped view, so onCLick can tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvCommentTitle, "field 'tvTitle'", TextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tvFollowNum, "field 'tvFollowNum'", TextView.class);
    target.tvTitleForChapter = Utils.findRequiredViewAsType(source, R.id.tvTitleForChapter, "field 'tvTitleForChapter'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerViewEmpty.class);
    target.llEmpty = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.flEmpty = Utils.findRequiredView(source, R.id.flEmpty, "field 'flEmpty'");
    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tvEmptyTip, "field 'tvEmptyTip'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressLoadingView.class);
    target.flBottom = Utils.findRequiredView(source, R.id.flBottom, "field 'flBottom'");
    target.llBottomForComic = Utils.findRequiredView(source, R.id.llBottomForComic, "field 'llBottomForComic'");
    view = Utils.findRequiredView(source, R.id.tvCommentLookAll, "field 'tvCommentLookAll' and method 'onCLick'");
    // The same view is checked as a TextView before it is stored, because it is both a field and a
    // click source.
    target.tvCommentLookAll = Utils.castView(view, R.id.tvCommentLookAll, "field 'tvCommentLookAll'", TextView.class);
    viewCommentLookAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommentJoin, "method 'onCLick'");
    viewCommentJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommentLookMore, "method 'onCLick'");
    viewCommentLookMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.tvTitle = null;
    target.tvFollowNum = null;
    target.tvTitleForChapter = null;
    target.recycler = null;
    target.llEmpty = null;
    target.flEmpty = null;
    target.tvEmptyTip = null;
    target.loading = null;
    target.flBottom = null;
    target.llBottomForComic = null;
    target.tvCommentLookAll = null;

    // Removing the listeners drops their references to the target, along with the stored view
    // references.
    viewCommentTitle.setOnClickListener(null);
    viewCommentTitle = null;
    viewCommentLookAll.setOnClickListener(null);
    viewCommentLookAll = null;
    viewCommentJoin.setOnClickListener(null);
    viewCommentJoin = null;
    viewCommentLookMore.setOnClickListener(null);
    viewCommentLookMore = null;
  }
}
