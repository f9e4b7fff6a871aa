/*
 * Binds a PurchaseView to the child views of its layout. The constructor finds each view by
 * resource id and stores it in a field of the target. Thirteen clickable views also get a
 * debouncing click listener that calls the target's onViewClicked, and this object keeps them in
 * its own fields. unbind later clears the target's fields and removes those listeners. Each
 * binding supports exactly one unbind after construction, since a second call throws, and both
 * constructors are annotated to run on the UI thread.
 */
package com.welbeno.welsara.purchase.intercept;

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

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.widget.recyclerView.NestRecyclerView;

public class PurchaseView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private PurchaseView target;

  /**
   * This and the following View fields hold every view that got a click listener, so unbind can
   * detach each one; two of them have no matching field on the target at all.
   */
  private View viewHeaderTips;

  private View viewAutoBuy;

  private View viewAutoBuyDes;

  private View viewUnlockByAd;

  private View viewActionMulti;

  private View viewUnlockByTicket;

  private View viewDiamondsTopBack;

  private View viewVipFirstOpen;

  private View viewVipSecondOpen;

  private View viewLayoutActivity;

  private View viewBuyWholeComicHint;

  private View viewLayoutAction;

  private View viewRootLayout;

  @UiThread
  public PurchaseView_ViewBinding(PurchaseView target) {
    // Uses the PurchaseView itself as the lookup root, so its layout must already be inflated into
    // it before this runs.
    this(target, target);
  }

  /**
   * Lookups run in the order written against source; if any required id is missing or has the
   * wrong type, the constructor throws, and the fields assigned before that point stay set on the
   * target.
   */
  @UiThread
  public PurchaseView_ViewBinding(final PurchaseView target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, holding it between the untyped lookup and
    // the typed cast.
    View view;
    // findRequiredViewAsType fails when the id is absent or the view is not of the given class;
    // the quoted text only names the field in that failure message.
    target.sdvImageCover = Utils.findRequiredViewAsType(source, R.id.sdvImageCover, "field 'sdvImageCover'", SimpleDraweeView.class);
    // The field mTopView is filled from the view with id itvChapterInfo, so the field name and the
    // id differ here.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.itvChapterInfo, "field 'mTopView'", InterceptTopView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'mLayoutContent'", FrameLayout.class);
    target.mSingleLayout = Utils.findRequiredViewAsType(source, R.id.single_layout, "field 'mSingleLayout'", LinearLayout.class);
    target.mTvPriceView = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'mTvPriceView'", TextView.class);
    target.mVipPriceTagView = Utils.findRequiredViewAsType(source, R.id.vip_price_tag, "field 'mVipPriceTagView'", TextView.class);
    target.mVipPriceView = Utils.findRequiredViewAsType(source, R.id.vip_price, "field 'mVipPriceView'", TextView.class);
    target.mTvOriginalPriceView = Utils.findRequiredViewAsType(source, R.id.tvOriginalPrice, "field 'mTvOriginalPriceView'", TextView.class);
    target.mTvRateTips = Utils.findRequiredViewAsType(source, R.id.tvRateTips, "field 'mTvRateTips'", TextView.class);
    // Clickable views take two steps: the untyped lookup gives a View for the listener, then
    // castView types it for the target field, so the same object serves both.
    view = Utils.findRequiredView(source, R.id.purchase_header_tips, "field 'mHeaderTipsView' and method 'onViewClicked'");
    target.mHeaderTipsView = Utils.castView(view, R.id.purchase_header_tips, "field 'mHeaderTipsView'", TextView.class);
    viewHeaderTips = view;
    // The debouncing listener drops a click that arrives before an earlier click has finished, so
    // a fast double tap does not call onViewClicked twice. ButterKnife shares this gate across all
    // such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor forwards to the same onViewClicked with the clicked
        // view, so the target has to tell the views apart by v's id.
        target.onViewClicked(v);
      }
    });
    target.mTvAction = Utils.findRequiredViewAsType(source, R.id.tvAction, "field 'mTvAction'", TextView.class);
    target.mTvActionFlag = Utils.findRequiredViewAsType(source, R.id.tvActionFlag, "field 'mTvActionFlag'", TextView.class);
    target.mAccountView = Utils.findRequiredViewAsType(source, R.id.account_view, "field 'mAccountView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.purchase_auto_buy, "field 'mAutoBuyView' and method 'onViewClicked'");
    target.mAutoBuyView = Utils.castView(view, R.id.purchase_auto_buy, "field 'mAutoBuyView'", TextView.class);
    viewAutoBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_auto_buy_des, "field 'mAutoBuyDesView' and method 'onViewClicked'");
    target.mAutoBuyDesView = Utils.castView(view, R.id.purchase_auto_buy_des, "field 'mAutoBuyDesView'", ImageView.class);
    viewAutoBuyDes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUnlockByAd, "field 'mTvUnlockByAd' and method 'onViewClicked'");
    target.mTvUnlockByAd = Utils.castView(view, R.id.tvUnlockByAd, "field 'mTvUnlockByAd'", TextView.class);
    viewUnlockByAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActionMulti, "field 'mTvActionMulti' and method 'onViewClicked'");
    target.mTvActionMulti = Utils.castView(view, R.id.tvActionMulti, "field 'mTvActionMulti'", TextView.class);
    viewActionMulti = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUnlockByTicket, "field 'mTvUnlockByTicket' and method 'onViewClicked'");
    target.mTvUnlockByTicket = Utils.castView(view, R.id.tvUnlockByTicket, "field 'mTvUnlockByTicket'", TextView.class);
    viewUnlockByTicket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayoutTips = Utils.findRequiredViewAsType(source, R.id.layoutTips, "field 'mLayoutTips'", FrameLayout.class);
    target.mLayoutPicTips = Utils.findRequiredViewAsType(source, R.id.layoutPicTips, "field 'mLayoutPicTips'", FrameLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    target.mIvGirlRight = Utils.findRequiredViewAsType(source, R.id.ivGirlRight, "field 'mIvGirlRight'", ImageView.class);
    target.mIvChapterSynopsisFlag = Utils.findRequiredViewAsType(source, R.id.ivChapterSynopsisFlag, "field 'mIvChapterSynopsisFlag'", ImageView.class);
    // The field keeps its underscore name iv_diamonds_top_back, and the error text repeats it
    // unchanged.
    view = Utils.findRequiredView(source, R.id.iv_diamonds_top_back, "field 'iv_diamonds_top_back' and method 'onViewClicked'");
    target.iv_diamonds_top_back = Utils.castView(view, R.id.iv_diamonds_top_back, "field 'iv_diamonds_top_back'", ImageView.class);
    viewDiamondsTopBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_first_open, "field 'mTvVipFirstOpen' and method 'onViewClicked'");
    target.mTvVipFirstOpen = Utils.castView(view, R.id.tv_vip_first_open, "field 'mTvVipFirstOpen'", TextView.class);
    viewVipFirstOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_second_open, "field 'mTvVipSecondOpen' and method 'onViewClicked'");
    target.mTvVipSecondOpen = Utils.castView(view, R.id.tv_vip_second_open, "field 'mTvVipSecondOpen'", TextView.class);
    viewVipSecondOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutActivity, "field 'mLayoutActivity' and method 'onViewClicked'");
    target.mLayoutActivity = Utils.castView(view, R.id.layoutActivity, "field 'mLayoutActivity'", RelativeLayout.class);
    viewLayoutActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvPurchaseActivity = Utils.findRequiredViewAsType(source, R.id.tvPurchaseActivity, "field 'mTvPurchaseActivity'", TextView.class);
    target.rvChapterSynopsisPicList = Utils.findRequiredViewAsType(source, R.id.rvChapterSynopsisPicList, "field 'rvChapterSynopsisPicList'", NestRecyclerView.class);
    target.tvVipCanFreeReadTimeTip = Utils.findRequiredViewAsType(source, R.id.tvVipCanFreeReadTimeTip, "field 'tvVipCanFreeReadTimeTip'", TextView.class);
    // Looked up without a type cast, so this field receives a plain View rather than a specific
    // widget class.
    target.flVipCanFreeReadTimeTip = Utils.findRequiredView(source, R.id.flVipCanFreeReadTimeTip, "field 'flVipCanFreeReadTimeTip'");
    view = Utils.findRequiredView(source, R.id.rl_buy_whole_comic_hint, "field 'rl_buy_whole_comic_hint' and method 'onViewClicked'");
    target.rl_buy_whole_comic_hint = Utils.castView(view, R.id.rl_buy_whole_comic_hint, "field 'rl_buy_whole_comic_hint'", RelativeLayout.class);
    viewBuyWholeComicHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_buy_whole_comic_hint = Utils.findRequiredViewAsType(source, R.id.tv_buy_whole_comic_hint, "field 'tv_buy_whole_comic_hint'", TextView.class);
    // layoutAction has no field on the target; the description names only the method, and the view
    // is kept only in viewLayoutAction for its listener.
    view = Utils.findRequiredView(source, R.id.layoutAction, "method 'onViewClicked'");
    viewLayoutAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The root layout also gets a listener, so a tap on it reaches onViewClicked with the root
    // view as v.
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onViewClicked'");
    viewRootLayout = view;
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
    // The target is copied to a local first, so the field can be cleared at once while the copy is
    // still used to reset the target's views.
    PurchaseView target = this.target;
    // A second call on the same binding ends here, so each construction must be matched by exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the target no longer refers to any bound view; code in PurchaseView
    // that reads these fields after unbind gets null.
    target.sdvImageCover = null;
    target.mTopView = null;
    target.mLayoutContent = null;
    target.mSingleLayout = null;
    target.mTvPriceView = null;
    target.mVipPriceTagView = null;
    target.mVipPriceView = null;
    target.mTvOriginalPriceView = null;
    target.mTvRateTips = null;
    target.mHeaderTipsView = null;
    target.mTvAction = null;
    target.mTvActionFlag = null;
    target.mAccountView = null;
    target.mAutoBuyView = null;
    target.mAutoBuyDesView = null;
    target.mTvUnlockByAd = null;
    target.mTvActionMulti = null;
    target.mTvUnlockByTicket = null;
    target.mLayoutTips = null;
    target.mLayoutPicTips = null;
    target.tvTip = null;
    target.mIvGirlRight = null;
    target.mIvChapterSynopsisFlag = null;
    target.iv_diamonds_top_back = null;
    target.mTvVipFirstOpen = null;
    target.mTvVipSecondOpen = null;
    target.mLayoutActivity = null;
    target.mTvPurchaseActivity = null;
    target.rvChapterSynopsisPicList = null;
    target.tvVipCanFreeReadTimeTip = null;
    target.flVipCanFreeReadTimeTip = null;
    target.rl_buy_whole_comic_hint = null;
    target.tv_buy_whole_comic_hint = null;

    // Each anonymous listener captures the target, so removing it from the view, then dropping
    // this object's reference, stops the view from keeping the PurchaseView reachable through its
    // listener.
    viewHeaderTips.setOnClickListener(null);
    viewHeaderTips = null;
    viewAutoBuy.setOnClickListener(null);
    viewAutoBuy = null;
    viewAutoBuyDes.setOnClickListener(null);
    viewAutoBuyDes = null;
    viewUnlockByAd.setOnClickListener(null);
    viewUnlockByAd = null;
    viewActionMulti.setOnClickListener(null);
    viewActionMulti = null;
    viewUnlockByTicket.setOnClickListener(null);
    viewUnlockByTicket = null;
    viewDiamondsTopBack.setOnClickListener(null);
    viewDiamondsTopBack = null;
    viewVipFirstOpen.setOnClickListener(null);
    viewVipFirstOpen = null;
    viewVipSecondOpen.setOnClickListener(null);
    viewVipSecondOpen = null;
    viewLayoutActivity.setOnClickListener(null);
    viewLayoutActivity = null;
    viewBuyWholeComicHint.setOnClickListener(null);
    viewBuyWholeComicHint = null;
    // For layoutAction and root_layout these fields are the only references this code keeps, so
    // this is the only place their listeners are removed.
    viewLayoutAction.setOnClickListener(null);
    viewLayoutAction = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
