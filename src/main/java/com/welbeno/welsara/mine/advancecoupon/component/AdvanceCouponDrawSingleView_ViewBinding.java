/*
 * Binds the views of the single draw layout to AdvanceCouponDrawSingleView's fields and routes
 * clicks on the card and the shop button to its onClick. Every lookup is required, so a layout
 * missing any of these ids fails during binding. unbind undoes this once: it clears the fields and
 * removes both click listeners, and a second call throws.
 */
package com.welbeno.welsara.mine.advancecoupon.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdvanceCouponDrawSingleView_ViewBinding implements Unbinder {

  private AdvanceCouponDrawSingleView target;

  private View flCardClickView;
  private View tvGoShopClickView;

  @UiThread
  public AdvanceCouponDrawSingleView_ViewBinding(AdvanceCouponDrawSingleView target) {
    // Uses the target view itself as the root to search for child views.
    this(target, target);
  }

  @UiThread
  public AdvanceCouponDrawSingleView_ViewBinding(AdvanceCouponDrawSingleView target, View view) {
    this.target = target;

    target.lottieViewBg = Utils.findRequiredViewAsType(view, R.id.lottieViewBg, "field 'lottieViewBg'", LottieAnimationView.class);
    target.lottieViewStar = Utils.findRequiredViewAsType(view, R.id.lottieViewStar, "field 'lottieViewStar'", LottieAnimationView.class);
    target.imgCard = Utils.findRequiredViewAsType(view, R.id.imgCard, "field 'imgCard'", SimpleDraweeView.class);
    View flCardView = Utils.findRequiredView(view, R.id.flCard, "field 'flCard' and method 'onClick'");
    target.flCard = flCardView;
    // The clicked views are kept in fields so unbind can still remove their listeners after the
    // target's fields are cleared.
    flCardClickView = flCardView;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap doesn't fire onClick twice.
    flCardView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvComicName = Utils.findRequiredViewAsType(view, R.id.tvComicName, "field 'tvComicName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(view, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    View tvGoShopView = Utils.findRequiredView(view, R.id.tvGoShop, "field 'tvGoShop' and method 'onClick'");
    // Looked up as a plain View first and then cast to TextView, because the same view also gets a
    // click listener.
    target.tvGoShop = Utils.castView(tvGoShopView, R.id.tvGoShop, "field 'tvGoShop'", TextView.class);
    tvGoShopClickView = tvGoShopView;
    tvGoShopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.imgHead = Utils.findRequiredView(view, R.id.imgHead, "field 'imgHead'");
    target.imgLight = Utils.findRequiredView(view, R.id.imgLight, "field 'imgLight'");
    target.bgCard = Utils.findRequiredView(view, R.id.bgCard, "field 'bgCard'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvanceCouponDrawSingleView target = this.target;
    // Clearing this.target first marks the binding as used, so a second unbind hits the exception
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lottieViewBg = null;
    target.lottieViewStar = null;
    target.imgCard = null;
    target.flCard = null;
    target.tvComicName = null;
    target.tvDesc = null;
    target.tvGoShop = null;
    target.imgHead = null;
    target.imgLight = null;
    target.bgCard = null;

    flCardClickView.setOnClickListener(null);
    flCardClickView = null;
    tvGoShopClickView.setOnClickListener(null);
    tvGoShopClickView = null;
  }
}
