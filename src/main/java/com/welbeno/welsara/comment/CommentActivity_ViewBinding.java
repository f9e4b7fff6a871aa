/*
 * Wires CommentActivity's fields to views looked up under a root view and routes taps on the
 * collect-status and publish views to target.onClick. findRequiredView and findRequiredViewAsType
 * fail if an id is missing or has the wrong type, naming the field in the message. It also loads
 * the comment_type string array into commentTypes. unbind reverses all of this and throws if it is
 * called a second time.
 */
package com.welbeno.welsara.comment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.newdetail.component.ComicDetailToolbar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Kept separately so unbind can detach the click listener after the target's fields are cleared.
   */
  private View collectStatusView;

  private View publishView;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ComicDetailToolbar.class);
    target.mToolbarlayout = Utils.findRequiredViewAsType(source, R.id.toolbarlayout, "field 'mToolbarlayout'", CollapsingToolbarLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mHeaderImageView = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImageView'", SimpleDraweeView.class);
    // One lookup serves both the tvCollectStatus field and the onClick binding, which is why the
    // error message names both.
    view = Utils.findRequiredView(source, R.id.tvCollectStatus, "field 'tvCollectStatus' and method 'onClick'");
    target.tvCollectStatus = Utils.castView(view, R.id.tvCollectStatus, "field 'tvCollectStatus'", TextView.class);
    collectStatusView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'tvComicName'", TextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tvFollowNum, "field 'tvFollowNum'", TextView.class);
    target.mHeaderLine = Utils.findRequiredView(source, R.id.header_line, "field 'mHeaderLine'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The publish view has no field; it is kept only in publishView so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.imgPublish, "method 'onClick'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Loaded from the root view's context resources, so titles follow the current configuration.
    target.commentTypes = source.getContext().getResources().getStringArray(R.array.comment_type);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the null check above catches any repeat call.
    this.target = null;

    target.mToolbar = null;
    target.mToolbarlayout = null;
    target.mAppbar = null;
    target.mHeaderImageView = null;
    target.tvCollectStatus = null;
    target.tvComicName = null;
    target.tvFollowNum = null;
    target.mHeaderLine = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listeners drops the views' references to the activity through the click
    // callbacks.
    collectStatusView.setOnClickListener(null);
    collectStatusView = null;
    publishView.setOnClickListener(null);
    publishView = null;
  }
}
