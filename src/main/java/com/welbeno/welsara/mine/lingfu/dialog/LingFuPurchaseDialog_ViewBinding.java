/*
 * Finds each of the fourteen views the purchase dialog needs inside a root view and assigns them
 * to its fields, and unbind clears those fields again. ButterKnife.bind(target, root) reaches this
 * class through the two-argument constructor. The one-argument form uses the dialog window's decor
 * view as the root.
 */
package com.welbeno.welsara.mine.lingfu.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class LingFuPurchaseDialog_ViewBinding implements Unbinder {
  private LingFuPurchaseDialog target;

  @UiThread
  public LingFuPurchaseDialog_ViewBinding(LingFuPurchaseDialog target) {
    // This needs the dialog's window to already have its content, otherwise the lookups below will
    // not find the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LingFuPurchaseDialog_ViewBinding(LingFuPurchaseDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name is used only in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLingFuIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_ling_fu_introduce, "field 'tvLingFuIntroduce'", TextView.class);
    target.tvLingFuEffective = Utils.findRequiredViewAsType(source, R.id.tv_ling_fu_effective, "field 'tvLingFuEffective'", TextView.class);
    target.tvBuyByLuckValue = Utils.findRequiredViewAsType(source, R.id.tv_buy_by_luck_value, "field 'tvBuyByLuckValue'", TextView.class);
    target.tvLuckValue = Utils.findRequiredViewAsType(source, R.id.tv_luck_value, "field 'tvLuckValue'", TextView.class);
    target.tvBuyByStarCoin = Utils.findRequiredViewAsType(source, R.id.tv_buy_by_star_coin, "field 'tvBuyByStarCoin'", TextView.class);
    target.tvStarCoin = Utils.findRequiredViewAsType(source, R.id.tv_star_coin, "field 'tvStarCoin'", TextView.class);
    target.llActionBtn = Utils.findRequiredViewAsType(source, R.id.ll_action_btn, "field 'llActionBtn'", LinearLayout.class);
    target.tvUserLuckValue = Utils.findRequiredViewAsType(source, R.id.tv_user_luck_value, "field 'tvUserLuckValue'", TextView.class);
    target.tvUserStarCoin = Utils.findRequiredViewAsType(source, R.id.tv_user_star_coin, "field 'tvUserStarCoin'", TextView.class);
    target.root_buy_by_luck_value = Utils.findRequiredViewAsType(source, R.id.root_buy_by_luck_value, "field 'root_buy_by_luck_value'", RelativeLayout.class);
    target.root_buy_by_star_coin = Utils.findRequiredViewAsType(source, R.id.root_buy_by_star_coin, "field 'root_buy_by_star_coin'", RelativeLayout.class);
    target.ll_user_account_info = Utils.findRequiredViewAsType(source, R.id.ll_user_account_info, "field 'll_user_account_info'", LinearLayout.class);
    target.tv_use_now = Utils.findRequiredViewAsType(source, R.id.tv_use_now, "field 'tv_use_now'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LingFuPurchaseDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so the binding no longer holds the dialog even if clearing the
    // fields fails partway.
    this.target = null;

    // Nulling every view field stops the dialog from keeping references to its views after
    // unbinding.
    target.tvTitle = null;
    target.tvLingFuIntroduce = null;
    target.tvLingFuEffective = null;
    target.tvBuyByLuckValue = null;
    target.tvLuckValue = null;
    target.tvBuyByStarCoin = null;
    target.tvStarCoin = null;
    target.llActionBtn = null;
    target.tvUserLuckValue = null;
    target.tvUserStarCoin = null;
    target.root_buy_by_luck_value = null;
    target.root_buy_by_star_coin = null;
    target.ll_user_account_info = null;
    target.tv_use_now = null;
  }
}
