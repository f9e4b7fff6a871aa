/*
 * Connects AdvanceCouponActivity's fields to views found by resource id in a source view and
 * routes clicks on eleven views to the activity's single onClick. The constructor fills every
 * field and attaches the listeners, keeping each clickable view in a private field of its own.
 * unbind later uses those kept views to detach the listeners and clears every field it set. Call
 * the constructor once and unbind at most once; a second unbind throws.
 */
package com.welbeno.welsara.mine.advancecoupon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.advancecoupon.component.AdvanceScrollerBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvorix.danmaku.DanmakuView;

public class AdvanceCouponActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private AdvanceCouponActivity activity;

  /**
   * The clickable views below are held only so unbind can remove their listeners, including those
   * with no field on the activity.
   */
  private View textDescView;

  private View flAdvanceLevelView;

  private View tvStarCoinCountView;

  private View tvAdvanceCountView;

  private View imgVipPrivilegeView;

  private View flDanmuView;

  private View llSingleDrawView;

  private View llAdvanceMagicFigureTransportLuckView;

  private View llAdvanceMagicFigureWishView;

  private View llAdvanceMagicFigureUseView;

  private View llMultiDrawView;

  @UiThread
  public AdvanceCouponActivity_ViewBinding(AdvanceCouponActivity activity) {
    // With no source given, the Activity window's decor view is searched, so the activity's layout
    // must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public AdvanceCouponActivity_ViewBinding(final AdvanceCouponActivity activity, View source) {
    // Stored before any lookup so unbind can later reach the same activity.
    this.activity = activity;

    // findRequiredView throws with the quoted description if the id is absent from the source, so
    // a missing view fails here rather than later as a null field.
    activity.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    activity.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
    activity.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    activity.mToolBarLine = Utils.findRequiredView(source, R.id.tool_bar_line, "field 'mToolBarLine'");
    activity.imgHead = Utils.findRequiredView(source, R.id.imgHead, "field 'imgHead'");
    activity.flDesc = Utils.findRequiredView(source, R.id.flDesc, "field 'flDesc'");
    View view;
    // The description names both the field and the click method, so a lookup failure points at
    // both bindings.
    view = Utils.findRequiredView(source, R.id.textDesc, "field 'textDesc' and method 'onClick'");
    // castView checks that the found view is a TextView and fails with the description if it is
    // not, so the field's type matches the layout.
    activity.textDesc = Utils.castView(view, R.id.textDesc, "field 'textDesc'", TextView.class);
    textDescView = view;
    // A debouncing listener suppresses rapid repeated clicks before forwarding, so one tap does
    // not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener passes the clicked view, so the activity's onClick must branch on the
        // view's id.
        activity.onClick(clickedView);
      }
    });
    activity.tvAdvanceCouponEndTime = Utils.findRequiredViewAsType(source, R.id.tvAdvanceCouponEndTime, "field 'tvAdvanceCouponEndTime'", TextView.class);
    activity.tvAdvanceLevel = Utils.findRequiredViewAsType(source, R.id.tvAdvanceLevel, "field 'tvAdvanceLevel'", TextView.class);
    // findRequiredViewAsType does the lookup and the type check in one call, for views that need
    // no click listener.
    activity.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    activity.recyclerGroup = Utils.findRequiredViewAsType(source, R.id.recyclerGroup, "field 'recyclerGroup'", RecyclerView.class);
    activity.recyclerAdvanceCoupons = Utils.findRequiredViewAsType(source, R.id.recyclerAdvanceCoupons, "field 'recyclerAdvanceCoupons'", RecyclerView.class);
    activity.recyclerMagicFigure = Utils.findRequiredViewAsType(source, R.id.recyclerMagicFigure, "field 'recyclerMagicFigure'", RecyclerView.class);
    activity.scrollerBar = Utils.findRequiredViewAsType(source, R.id.scrollerBar, "field 'scrollerBar'", AdvanceScrollerBar.class);
    activity.tvMagicFigureTip = Utils.findRequiredViewAsType(source, R.id.tvMagicFigureTip, "field 'tvMagicFigureTip'", TextView.class);
    activity.flMagicFigureTip = Utils.findRequiredView(source, R.id.flMagicFigureTip, "field 'flMagicFigureTip'");
    // This view is stored as a plain View with no cast, because the field needs no narrower type.
    view = Utils.findRequiredView(source, R.id.flAdvanceLevel, "field 'flAdvanceLevel' and method 'onClick'");
    activity.flAdvanceLevel = view;
    flAdvanceLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    // The danmaku view is bound here only as a field; no listener is set on it.
    activity.danmuView = Utils.findRequiredViewAsType(source, R.id.danmuView, "field 'danmuView'", DanmakuView.class);
    activity.tvAdvanceMagicFigureTransportLuckTip = Utils.findRequiredViewAsType(source, R.id.tvAdvanceMagicFigureTransportLuckTip, "field 'tvAdvanceMagicFigureTransportLuckTip'", TextView.class);
    activity.tvAdvanceMagicFigureTransportLuck = Utils.findRequiredViewAsType(source, R.id.tvAdvanceMagicFigureTransportLuck, "field 'tvAdvanceMagicFigureTransportLuck'", TextView.class);
    activity.tvAdvanceMagicFigureWishTip = Utils.findRequiredViewAsType(source, R.id.tvAdvanceMagicFigureWishTip, "field 'tvAdvanceMagicFigureWishTip'", TextView.class);
    activity.tvAdvanceMagicFigureWish = Utils.findRequiredViewAsType(source, R.id.tvAdvanceMagicFigureWish, "field 'tvAdvanceMagicFigureWish'", TextView.class);
    // The star-coin count text is both displayed and clickable, so it gets a field and a listener
    // from one lookup.
    view = Utils.findRequiredView(source, R.id.tvStarCoinCount, "field 'tvStarCoinCount' and method 'onClick'");
    activity.tvStarCoinCount = Utils.castView(view, R.id.tvStarCoinCount, "field 'tvStarCoinCount'", TextView.class);
    tvStarCoinCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    // The advance count works the same way: one lookup serves both the TextView field and the
    // click handler.
    view = Utils.findRequiredView(source, R.id.tvAdvanceCount, "field 'tvAdvanceCount' and method 'onClick'");
    activity.tvAdvanceCount = Utils.castView(view, R.id.tvAdvanceCount, "field 'tvAdvanceCount'", TextView.class);
    tvAdvanceCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    activity.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    activity.tvMultiDrawPrice = Utils.findRequiredViewAsType(source, R.id.tvMultiDrawPrice, "field 'tvMultiDrawPrice'", TextView.class);
    activity.tvMultiDrawAwardTip = Utils.findRequiredViewAsType(source, R.id.tvMultiDrawAwardTip, "field 'tvMultiDrawAwardTip'", TextView.class);
    activity.tvSingleDrawPrice = Utils.findRequiredViewAsType(source, R.id.tvSingleDrawPrice, "field 'tvSingleDrawPrice'", TextView.class);
    activity.tvSingleDrawTime = Utils.findRequiredViewAsType(source, R.id.tvSingleDrawTime, "field 'tvSingleDrawTime'", TextView.class);
    activity.tvGetOne = Utils.findRequiredViewAsType(source, R.id.tvGetOne, "field 'tvGetOne'", TextView.class);
    // The VIP privilege view, like flAdvanceLevel, is kept as a plain View that is also clickable.
    view = Utils.findRequiredView(source, R.id.imgVipPrivilege, "field 'imgVipPrivilege' and method 'onClick'");
    activity.imgVipPrivilege = view;
    imgVipPrivilegeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    // The resource id is refresh while the field is refreshLayout; the description string uses the
    // field name.
    activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    activity.viewAdvanceCouponsEmpty = Utils.findRequiredView(source, R.id.viewAdvanceCouponsEmpty, "field 'viewAdvanceCouponsEmpty'");
    activity.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    // This view and the ones after it are bound only for clicks; the activity keeps no field for
    // them, so the private field here is the only reference.
    view = Utils.findRequiredView(source, R.id.flDanmu, "method 'onClick'");
    flDanmuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSingleDraw, "method 'onClick'");
    llSingleDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAdvanceMagicFigureTransportLuck, "method 'onClick'");
    llAdvanceMagicFigureTransportLuckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAdvanceMagicFigureWish, "method 'onClick'");
    llAdvanceMagicFigureWishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAdvanceMagicFigureUse, "method 'onClick'");
    llAdvanceMagicFigureUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    // The last required lookup; if any earlier one throws, the constructor ends there and no later
    // bindings are made.
    view = Utils.findRequiredView(source, R.id.llMultiDraw, "method 'onClick'");
    llMultiDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
  }

  /**
   * CallSuper requires any override to call this method, so the field and listener clearing below
   * always runs.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdvanceCouponActivity activity = this.activity;
    // A null activity means unbind already ran; failing loudly stops a double unbind from going
    // unnoticed.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so a second call throws even if this one is
    // interrupted.
    this.activity = null;

    // Every field the constructor filled is nulled, so the activity holds no view references after
    // unbind.
    activity.mStatusBar = null;
    activity.vTop = null;
    activity.toolBar = null;
    activity.mToolBarLine = null;
    activity.imgHead = null;
    activity.flDesc = null;
    activity.textDesc = null;
    activity.tvAdvanceCouponEndTime = null;
    activity.tvAdvanceLevel = null;
    activity.scrollView = null;
    activity.recyclerGroup = null;
    activity.recyclerAdvanceCoupons = null;
    activity.recyclerMagicFigure = null;
    activity.scrollerBar = null;
    activity.tvMagicFigureTip = null;
    activity.flMagicFigureTip = null;
    activity.flAdvanceLevel = null;
    activity.danmuView = null;
    activity.tvAdvanceMagicFigureTransportLuckTip = null;
    activity.tvAdvanceMagicFigureTransportLuck = null;
    activity.tvAdvanceMagicFigureWishTip = null;
    activity.tvAdvanceMagicFigureWish = null;
    activity.tvStarCoinCount = null;
    activity.tvAdvanceCount = null;
    activity.tvTip = null;
    activity.tvMultiDrawPrice = null;
    activity.tvMultiDrawAwardTip = null;
    activity.tvSingleDrawPrice = null;
    activity.tvSingleDrawTime = null;
    activity.tvGetOne = null;
    activity.imgVipPrivilege = null;
    activity.refreshLayout = null;
    activity.viewAdvanceCouponsEmpty = null;
    activity.loadingView = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the activity.
    textDescView.setOnClickListener(null);
    textDescView = null;
    flAdvanceLevelView.setOnClickListener(null);
    flAdvanceLevelView = null;
    tvStarCoinCountView.setOnClickListener(null);
    tvStarCoinCountView = null;
    tvAdvanceCountView.setOnClickListener(null);
    tvAdvanceCountView = null;
    imgVipPrivilegeView.setOnClickListener(null);
    imgVipPrivilegeView = null;
    flDanmuView.setOnClickListener(null);
    flDanmuView = null;
    llSingleDrawView.setOnClickListener(null);
    llSingleDrawView = null;
    llAdvanceMagicFigureTransportLuckView.setOnClickListener(null);
    llAdvanceMagicFigureTransportLuckView = null;
    llAdvanceMagicFigureWishView.setOnClickListener(null);
    llAdvanceMagicFigureWishView = null;
    llAdvanceMagicFigureUseView.setOnClickListener(null);
    llAdvanceMagicFigureUseView = null;
    llMultiDrawView.setOnClickListener(null);
    llMultiDrawView = null;
  }
}
