/*
 * Binds WholeComicBookSaleView's fields and click handlers to views in its layout. The constructor
 * looks up each id under source, casts the view to the field's type and assigns it. The back
 * button, the action text and the root view get debounced listeners that all call target.onClick.
 * Those three views are also kept here so that unbind can detach their listeners after clearing
 * every field on the target.
 */
package com.welbeno.welsara.purchase.intercept;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class WholeComicBookSaleView_ViewBinding implements Unbinder {
  private WholeComicBookSaleView target;

  private View ivBackView;
  private View tvCationView;
  private View rl_comic_whole_rootView;

  @UiThread
  public WholeComicBookSaleView_ViewBinding(WholeComicBookSaleView target) {
    // With one argument, the target view itself is the root searched for its child ids.
    this(target, target);
  }

  @UiThread
  public WholeComicBookSaleView_ViewBinding(final WholeComicBookSaleView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and this description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before passing the view to onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are found and cast in one call and need no reference kept here.
    target.tvComicWholeTitle = Utils.findRequiredViewAsType(source, R.id.tv_comic_whole_title, "field 'tvComicWholeTitle'", TextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cation, "field 'tvCation' and method 'onClick'");
    target.tvCation = Utils.castView(view, R.id.tv_cation, "field 'tvCation'", TextView.class);
    tvCationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserDiamonds = Utils.findRequiredViewAsType(source, R.id.tv_user_diamonds, "field 'tvUserDiamonds'", TextView.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'sdvCover'", SimpleDraweeView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvComicName = Utils.findRequiredViewAsType(source, R.id.tv_comic_name, "field 'tvComicName'", TextView.class);
    // The field is a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.rl_comic_whole_root, "field 'rl_comic_whole_root' and method 'onClick'");
    target.rl_comic_whole_root = view;
    rl_comic_whole_rootView = view;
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
    WholeComicBookSaleView target = this.target;
    // A second unbind throws, and target is cleared first so this binding no longer holds the
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvComicWholeTitle = null;
    target.tvDiscountPrice = null;
    target.tvOriginalPrice = null;
    target.llPrice = null;
    target.tvCation = null;
    target.tvUserDiamonds = null;
    target.tvTimeEnd = null;
    target.sdvCover = null;
    target.tvDiscount = null;
    target.tvComicName = null;
    target.rl_comic_whole_root = null;

    // Removing the listeners detaches the anonymous classes that capture target, so views that
    // outlive the binding no longer reach it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCationView.setOnClickListener(null);
    tvCationView = null;
    rl_comic_whole_rootView.setOnClickListener(null);
    rl_comic_whole_rootView = null;
  }
}
