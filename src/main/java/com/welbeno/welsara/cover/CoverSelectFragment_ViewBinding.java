/*
 * Binds the fragment's eleven view fields to views found by id in the given root view, and clears
 * them again on unbind. The constructor must run before the fragment reads any of those fields,
 * and unbind may be called only once per binding.
 */
package com.welbeno.welsara.cover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

public class CoverSelectFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks a binding that has already been cleared.
   */
  private CoverSelectFragment target;

  @UiThread
  public CoverSelectFragment_ViewBinding(CoverSelectFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails with an exception
    // whose message includes the quoted field description, so a layout without one of these ids
    // cannot be bound.
    target.mHeaderBgView = Utils.findRequiredViewAsType(source, R.id.iv_header_bg, "field 'mHeaderBgView'", ImageView.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    target.mShareImageView = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mShareImageView'", ImageView.class);
    target.mComicNameView = Utils.findRequiredViewAsType(source, R.id.comic_name, "field 'mComicNameView'", TextView.class);
    target.mHorizontalTab = Utils.findRequiredViewAsType(source, R.id.tab_horizontal_cover, "field 'mHorizontalTab'", TextView.class);
    target.mVerticalTab = Utils.findRequiredViewAsType(source, R.id.tab_vertical_cover, "field 'mVerticalTab'", TextView.class);
    target.mHRecyclerViewEmpty = Utils.findRequiredViewAsType(source, R.id.recyclerView_horizontal, "field 'mHRecyclerViewEmpty'", RecyclerViewEmpty.class);
    target.mVRecyclerViewEmpty = Utils.findRequiredViewAsType(source, R.id.recyclerView_vertical, "field 'mVRecyclerViewEmpty'", RecyclerViewEmpty.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
    target.mTipsView = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipsView'", TextView.class);
    target.mSubTipsView = Utils.findRequiredViewAsType(source, R.id.sub_tips, "field 'mSubTipsView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind call finds null and throws instead of clearing
    // twice.
    this.target = null;

    // Nulling every field means the fragment no longer references any of these views after unbind.
    target.mHeaderBgView = null;
    target.mBackView = null;
    target.mShareImageView = null;
    target.mComicNameView = null;
    target.mHorizontalTab = null;
    target.mVerticalTab = null;
    target.mHRecyclerViewEmpty = null;
    target.mVRecyclerViewEmpty = null;
    target.mLoadingView = null;
    target.mTipsView = null;
    target.mSubTipsView = null;
  }
}
