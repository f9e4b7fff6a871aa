/*
 * Connects RecommendVideoComicDialog's @BindView fields to the views of its layout and detaches
 * them again. Each field is looked up by id in the given root view and cast to its declared type,
 * and unbind nulls every field and clears the target.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RecommendVideoComicDialog_ViewBinding implements Unbinder {
  private RecommendVideoComicDialog target;

  @UiThread
  public RecommendVideoComicDialog_ViewBinding(RecommendVideoComicDialog target) {
    // Without an explicit root, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendVideoComicDialog_ViewBinding(RecommendVideoComicDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and names
    // the field in its message.
    target.tvCurrentComicHint = Utils.findRequiredViewAsType(source, R.id.tv_current_comic_hint, "field 'tvCurrentComicHint'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNextComicHint = Utils.findRequiredViewAsType(source, R.id.tv_next_comic_hint, "field 'tvNextComicHint'", TextView.class);
    target.sdvNextComicCover = Utils.findRequiredViewAsType(source, R.id.sdv_next_comic_cover, "field 'sdvNextComicCover'", SimpleDraweeView.class);
    target.tvQuit = Utils.findRequiredViewAsType(source, R.id.tv_quit, "field 'tvQuit'", TextView.class);
    target.tvToNextComic = Utils.findRequiredViewAsType(source, R.id.tv_to_next_comic, "field 'tvToNextComic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendVideoComicDialog target = this.target;
    // A second unbind call throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentComicHint = null;
    target.tvTime = null;
    target.tvNextComicHint = null;
    target.sdvNextComicCover = null;
    target.tvQuit = null;
    target.tvToNextComic = null;
  }
}
