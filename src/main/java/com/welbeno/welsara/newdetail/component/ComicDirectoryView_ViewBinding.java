/*
 * Binds ComicDirectoryView's fields to the views with matching ids under the source view, and
 * wires the like-read icon and the header row to target.onClick. Each findRequired lookup fails at
 * once if a view is missing or has the wrong type. unbind undoes all of this: it nulls every bound
 * field, detaches both click listeners and drops the target. A second call to unbind throws.
 */
package com.welbeno.welsara.newdetail.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ComicDirectoryView_ViewBinding implements Unbinder {
    private ComicDirectoryView target;
  /**
   * These references are kept only so unbind can detach their click listeners.
   */
  private View likeReadView;
  private View chapterView;

  @UiThread
  public ComicDirectoryView_ViewBinding(ComicDirectoryView target) {
    // With one argument, the target view is also used as the root to search, matching
    // ButterKnife.bind(this) in a custom view.
    this(target, target);
  }

  @UiThread
  public ComicDirectoryView_ViewBinding(final ComicDirectoryView target, View source) {
      this.target = target;

      target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
      target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
      target.tvComicVipTag = Utils.findRequiredViewAsType(source, R.id.tv_comic_vip_tag, "field 'tvComicVipTag'", TextView.class);
      View view;
      // The description names both the field and the method, so a missing view is reported against
      // both.
      view = Utils.findRequiredView(source, R.id.ivLikeRead, "field 'ivLikeRead' and method 'onClick'");
      target.ivLikeRead = Utils.castView(view, R.id.ivLikeRead, "field 'ivLikeRead'", ImageView.class);
      likeReadView = view;
      // DebouncingOnClickListener drops rapid repeat taps. Both clickable views go to
      // target.onClick, which dispatches by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
      });
      target.iv_item_right = Utils.findRequiredViewAsType(source, R.id.iv_item_right, "field 'iv_item_right'", ImageView.class);
      target.tv_item_right = Utils.findRequiredViewAsType(source, R.id.tv_item_right, "field 'tv_item_right'", TextView.class);
      view = Utils.findRequiredView(source, R.id.layout_item_chapter, "method 'onClick'");
      chapterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicDirectoryView target = this.target;
    // The target is cleared before the fields, so any later call to unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.tvItemName = null;
    target.tvComicVipTag = null;
    target.ivLikeRead = null;
    target.iv_item_right = null;
    target.tv_item_right = null;

    likeReadView.setOnClickListener(null);
    likeReadView = null;
    chapterView.setOnClickListener(null);
    chapterView = null;
  }
}
