/*
 * Connects the spell-owned activity's fields to views in its layout and routes clicks from four of
 * them to the activity's onClick. The constructor looks up each required view, casts it, stores it
 * on the target, and keeps the four clickable views so unbind can detach their listeners. unbind
 * then nulls every field it set on the target and may be called only once.
 */
package com.welbeno.welsara.mine.lingfu;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

public class LingFuUserOwnedActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private LingFuUserOwnedActivity target;

  /**
   * Clickable views are held here so unbind can detach their listeners after the target's fields
   * are nulled.
   */
  private View tvLingFuStarBtnView;
  private View rlTopEmptyView;
  private View ivLingFuWenHaoView;
  private View tvGoToLingFuStoreView;

  @UiThread
  public LingFuUserOwnedActivity_ViewBinding(LingFuUserOwnedActivity target) {
    // With no source view given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LingFuUserOwnedActivity_ViewBinding(final LingFuUserOwnedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.tv_ling_fu_star_btn, "field 'tvLingFuStarBtn' and method 'onClick'");
    target.tvLingFuStarBtn = Utils.castView(view, R.id.tv_ling_fu_star_btn, "field 'tvLingFuStarBtn'", TextView.class);
    tvLingFuStarBtnView = view;
    // DebouncingOnClickListener passes the click on through doClick; the same onClick receives all
    // four views, so it must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_top_empty, "field 'rl_top_empty' and method 'onClick'");
    target.rl_top_empty = Utils.castView(view, R.id.rl_top_empty, "field 'rl_top_empty'", RelativeLayout.class);
    rlTopEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvLingFuPopTitle = Utils.findRequiredViewAsType(source, R.id.tv_ling_fu_pop_title, "field 'tvLingFuPopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ling_fu_wen_hao, "field 'ivLingFuWenHao' and method 'onClick'");
    target.ivLingFuWenHao = Utils.castView(view, R.id.iv_ling_fu_wen_hao, "field 'ivLingFuWenHao'", ImageView.class);
    ivLingFuWenHaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llLingFuPopTitle = Utils.findRequiredViewAsType(source, R.id.ll_ling_fu_pop_title, "field 'llLingFuPopTitle'", LinearLayout.class);
    target.ivLingFuEmptyHint = Utils.findRequiredViewAsType(source, R.id.iv_ling_fu_empty_hint, "field 'ivLingFuEmptyHint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_to_ling_fu_store, "field 'tvGoToLingFuStore' and method 'onClick'");
    target.tvGoToLingFuStore = Utils.castView(view, R.id.tv_go_to_ling_fu_store, "field 'tvGoToLingFuStore'", TextView.class);
    tvGoToLingFuStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_empty_ling_fu_hint = Utils.findRequiredViewAsType(source, R.id.tv_empty_ling_fu_hint, "field 'tv_empty_ling_fu_hint'", TextView.class);
    target.llEmptyHintContent = Utils.findRequiredViewAsType(source, R.id.ll_empty_hint_content, "field 'llEmptyHintContent'", LinearLayout.class);
    target.rvLingFuList = Utils.findRequiredViewAsType(source, R.id.rv_ling_fu_list, "field 'rvLingFuList'", RecyclerViewEmpty.class);
    target.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", FrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LingFuUserOwnedActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLingFuStarBtn = null;
    target.rl_top_empty = null;
    target.tvLingFuPopTitle = null;
    target.ivLingFuWenHao = null;
    target.llLingFuPopTitle = null;
    target.ivLingFuEmptyHint = null;
    target.tvGoToLingFuStore = null;
    target.tv_empty_ling_fu_hint = null;
    target.llEmptyHintContent = null;
    target.rvLingFuList = null;
    target.fl_root = null;
    target.loadingView = null;

    // Listeners are removed so the views no longer hold the activity through these anonymous click
    // listeners.
    tvLingFuStarBtnView.setOnClickListener(null);
    tvLingFuStarBtnView = null;
    rlTopEmptyView.setOnClickListener(null);
    rlTopEmptyView = null;
    ivLingFuWenHaoView.setOnClickListener(null);
    ivLingFuWenHaoView = null;
    tvGoToLingFuStoreView.setOnClickListener(null);
    tvGoToLingFuStoreView = null;
  }
}
