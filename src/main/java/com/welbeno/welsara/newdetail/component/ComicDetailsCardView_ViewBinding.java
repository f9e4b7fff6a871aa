/*
 * Connects a ComicDetailsCardView to the views in its layout. The constructor looks up each child
 * by resource id and stores it in the matching target field. For nine of those children it also
 * sets a click listener that forwards to target.onClick. unbind reverses this: it clears the
 * target fields, detaches those listeners and drops its own references. The constructor must run
 * before any target field is read, and unbind may run only once per instance, since a second call
 * throws.
 */
package com.welbeno.welsara.newdetail.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ComicDetailsCardView_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  private ComicDetailsCardView target;

  /**
   * Each view* field keeps a clickable view apart from the target, so unbind can still remove its
   * listener after the target's fields have been set to null.
   */
  private View viewTvPersonal1;

  private View viewTvPersonal2;

  private View viewTvPersonal3;

  private View viewTvReward;

  private View viewTvScorePeopleNum;

  private View viewLlStar;

  private View viewLlNeedVip;

  private View viewTvUpdateCardAction;

  private View viewLlRechargeDiamondsEntrance;

  /**
   * Uses the card view itself as the root for every lookup.
   */
  @UiThread
  public ComicDetailsCardView_ViewBinding(ComicDetailsCardView target) {
    this(target, target);
  }

  /**
   * Every lookup here is required. A missing id fails with an exception whose message names the
   * field, and castView fails the same way if the view is not of the requested class, so the
   * layout must contain all these ids with matching types.
   */
  @UiThread
  public ComicDetailsCardView_ViewBinding(final ComicDetailsCardView target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so one instance is cast into the target
    // field, kept for unbind and given the listener.
    View view;
    target.tvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'tvComicName'", TextView.class);
    target.llTopLayout = Utils.findRequiredView(source, R.id.llTopLayout, "field 'llTopLayout'");
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, "field 'tvTop'", TextView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tvCollection, "field 'tvCollection'", TextView.class);
    target.tvPopular = Utils.findRequiredViewAsType(source, R.id.tvPopular, "field 'tvPopular'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPersonal1, "field 'tvPersonal1' and method 'onClick'");
    target.tvPersonal1 = Utils.castView(view, R.id.tvPersonal1, "field 'tvPersonal1'", TextView.class);
    viewTvPersonal1 = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself after the current
    // one, then calls doClick. Every clickable view here funnels into the single target.onClick,
    // which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPersonal2, "field 'tvPersonal2' and method 'onClick'");
    target.tvPersonal2 = Utils.castView(view, R.id.tvPersonal2, "field 'tvPersonal2'", TextView.class);
    viewTvPersonal2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPersonal3, "field 'tvPersonal3' and method 'onClick'");
    target.tvPersonal3 = Utils.castView(view, R.id.tvPersonal3, "field 'tvPersonal3'", TextView.class);
    viewTvPersonal3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReward, "field 'tvReward' and method 'onClick'");
    target.tvReward = Utils.castView(view, R.id.tvReward, "field 'tvReward'", TextView.class);
    viewTvReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llRelatedPerson = Utils.findRequiredView(source, R.id.llRelatedPerson, "field 'llRelatedPerson'");
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tvScoreNum = Utils.findRequiredViewAsType(source, R.id.tvScoreNum, "field 'tvScoreNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvScorePeopleNum, "field 'tvScorePeopleNum' and method 'onClick'");
    target.tvScorePeopleNum = Utils.castView(view, R.id.tvScorePeopleNum, "field 'tvScorePeopleNum'", TextView.class);
    viewTvScorePeopleNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llStar, "field 'llStar' and method 'onClick'");
    // llStar is kept as a plain View, so no cast is needed.
    target.llStar = view;
    viewLlStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field name differs from the id item_comic_detail_vip_layout; the id decides which view
    // is bound.
    target.mVipRootLayout = Utils.findRequiredViewAsType(source, R.id.item_comic_detail_vip_layout, "field 'mVipRootLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_need_vip, "field 'mNeedVipLayout' and method 'onClick'");
    target.mNeedVipLayout = Utils.castView(view, R.id.ll_need_vip, "field 'mNeedVipLayout'", LinearLayout.class);
    viewLlNeedVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNeedVipTipsView = Utils.findRequiredViewAsType(source, R.id.tv_need_vip_tips, "field 'mNeedVipTipsView'", TextView.class);
    target.mUpgradeTipsView = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_tips, "field 'mUpgradeTipsView'", TextView.class);
    target.mUpdateCardLine = Utils.findRequiredView(source, R.id.update_card_line, "field 'mUpdateCardLine'");
    target.mUpdateCardTipsLayout = Utils.findRequiredViewAsType(source, R.id.ll_update_card, "field 'mUpdateCardTipsLayout'", LinearLayout.class);
    target.mUpdateCardTipsView = Utils.findRequiredViewAsType(source, R.id.tv_update_card_tips, "field 'mUpdateCardTipsView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_update_card_action, "field 'mUpdateCardActionView' and method 'onClick'");
    target.mUpdateCardActionView = Utils.castView(view, R.id.tv_update_card_action, "field 'mUpdateCardActionView'", TextView.class);
    viewTvUpdateCardAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain-View fields such as this one use findRequiredView without a type check.
    target.recharge_diamonds_line = Utils.findRequiredView(source, R.id.recharge_diamonds_line, "field 'recharge_diamonds_line'");
    view = Utils.findRequiredView(source, R.id.ll_recharge_diamonds_entrance, "field 'll_recharge_diamonds_entrance' and method 'onClick'");
    target.ll_recharge_diamonds_entrance = Utils.castView(view, R.id.ll_recharge_diamonds_entrance, "field 'll_recharge_diamonds_entrance'", LinearLayout.class);
    viewLlRechargeDiamondsEntrance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_recharge_diamonds_entrance = Utils.findRequiredViewAsType(source, R.id.tv_recharge_diamonds_entrance, "field 'tv_recharge_diamonds_entrance'", TextView.class);
    target.tv_sub_recharge_diamonds_entrance = Utils.findRequiredViewAsType(source, R.id.tv_sub_recharge_diamonds_entrance, "field 'tv_sub_recharge_diamonds_entrance'", TextView.class);
    // Bound as a SimpleDraweeView, so the layout element with this id must be that class or a
    // subclass of it.
    target.iv_diamonds_entrance = Utils.findRequiredViewAsType(source, R.id.iv_diamonds_entrance, "field 'iv_diamonds_entrance'", SimpleDraweeView.class);
  }

  /**
   * The target is released before anything else, so a second call fails fast with
   * IllegalStateException instead of running again. Then the target's view fields are cleared and
   * the nine listeners are removed through the retained references.
   */
  @Override
  @CallSuper
  public void unbind() {
    ComicDetailsCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the target's view fields are null, and dereferencing any of them would throw
    // NullPointerException.
    target.tvComicName = null;
    target.llTopLayout = null;
    target.tvTop = null;
    target.tvCollection = null;
    target.tvPopular = null;
    target.tvPersonal1 = null;
    target.tvPersonal2 = null;
    target.tvPersonal3 = null;
    target.tvReward = null;
    target.llRelatedPerson = null;
    target.ratingBar = null;
    target.tvScoreNum = null;
    target.tvScorePeopleNum = null;
    target.llStar = null;
    target.mVipRootLayout = null;
    target.mNeedVipLayout = null;
    target.mNeedVipTipsView = null;
    target.mUpgradeTipsView = null;
    target.mUpdateCardLine = null;
    target.mUpdateCardTipsLayout = null;
    target.mUpdateCardTipsView = null;
    target.mUpdateCardActionView = null;
    target.recharge_diamonds_line = null;
    target.ll_recharge_diamonds_entrance = null;
    target.tv_recharge_diamonds_entrance = null;
    target.tv_sub_recharge_diamonds_entrance = null;
    target.iv_diamonds_entrance = null;

    // Setting the listener to null stops these views from holding the anonymous listeners, each of
    // which captures the target.
    viewTvPersonal1.setOnClickListener(null);
    viewTvPersonal1 = null;
    viewTvPersonal2.setOnClickListener(null);
    viewTvPersonal2 = null;
    viewTvPersonal3.setOnClickListener(null);
    viewTvPersonal3 = null;
    viewTvReward.setOnClickListener(null);
    viewTvReward = null;
    viewTvScorePeopleNum.setOnClickListener(null);
    viewTvScorePeopleNum = null;
    viewLlStar.setOnClickListener(null);
    viewLlStar = null;
    viewLlNeedVip.setOnClickListener(null);
    viewLlNeedVip = null;
    viewTvUpdateCardAction.setOnClickListener(null);
    viewTvUpdateCardAction = null;
    viewLlRechargeDiamondsEntrance.setOnClickListener(null);
    viewLlRechargeDiamondsEntrance = null;
  }
}
