/*
 * Binds the chapter bottom sheet's views to its fields and routes their clicks, then undoes both
 * on unbind. The constructor looks up each id under a root view and stores the typed views on the
 * target. It attaches a debounced click listener to six views, and all six call the target's
 * single onViewClicked handler. The binding keeps its own references to those six views so unbind
 * can detach their listeners, including close and comment, which have no field on the target.
 * unbind may run once; a second call throws.
 */
package com.welbeno.welsara.detail.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.ChapterPositionSetView;

public class ComicChapterBottomSheet_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; that null state is how a repeated unbind is detected.
   */
  private ComicChapterBottomSheet target;

  /**
   * Held only so unbind can remove the click listener; the other five View fields below serve the
   * same purpose.
   */
  private View itemRightView;

  private View styleView;

  private View readView;

  private View collectView;

  private View closeView;

  private View commentView;

  @UiThread
  public ComicChapterBottomSheet_ViewBinding(ComicChapterBottomSheet target) {
    // Uses the dialog window's decor view as the lookup root, so the sheet's content must already
    // be set when this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComicChapterBottomSheet_ViewBinding(final ComicChapterBottomSheet target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is absent under source,
    // and the typed variants also throw if the view has another class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerViewEmpty.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvComicVipTag = Utils.findRequiredViewAsType(source, R.id.tv_comic_vip_tag, "field 'tvComicVipTag'", TextView.class);
    target.tvItemNameEx = Utils.findRequiredViewAsType(source, R.id.tv_item_name_ex, "field 'tvItemNameEx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_item_right, "field 'tvItemRight' and method 'onViewClicked'");
    target.tvItemRight = Utils.castView(view, R.id.tv_item_right, "field 'tvItemRight'", TextView.class);
    itemRightView = view;
    // The debouncing listener filters rapid repeated taps. Every listener here forwards to the
    // same method, which therefore has to tell the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_style, "field 'ivStyle' and method 'onViewClicked'");
    target.ivStyle = Utils.castView(view, R.id.iv_style, "field 'ivStyle'", ImageView.class);
    styleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read, "field 'tvRead' and method 'onViewClicked'");
    target.tvRead = Utils.castView(view, R.id.tv_read, "field 'tvRead'", TextView.class);
    readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onViewClicked'");
    target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
    target.mChapterPositionSetView = Utils.findRequiredViewAsType(source, R.id.cpsv_chapter, "field 'mChapterPositionSetView'", ChapterPositionSetView.class);
    // The close view is looked up only for its click and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onViewClicked'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicChapterBottomSheet target = this.target;
    // Guards against a double unbind; the target is first read into a local so it stays usable
    // after the field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvItemName = null;
    target.tvComicVipTag = null;
    target.tvItemNameEx = null;
    target.tvItemRight = null;
    target.ivStyle = null;
    target.tvRead = null;
    target.tvCollect = null;
    target.layoutBottom = null;
    target.mChapterPositionSetView = null;

    // Removing the listeners drops each anonymous listener's reference to the target, which would
    // otherwise stay reachable from the views.
    itemRightView.setOnClickListener(null);
    itemRightView = null;
    styleView.setOnClickListener(null);
    styleView = null;
    readView.setOnClickListener(null);
    readView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
