/*
 * Links LingFuChangeGroupDialog's six view fields to views found by id under a source view, and
 * clears them on unbind. The one-argument constructor searches from the dialog window's decor
 * view. The click listeners that bindData attaches rely on these fields being filled.
 */
package com.welbeno.welsara.mine.lingfu.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class LingFuChangeGroupDialog_ViewBinding implements Unbinder {
  private LingFuChangeGroupDialog target;

  @UiThread
  public LingFuChangeGroupDialog_ViewBinding(LingFuChangeGroupDialog target) {
    // The decor view is the window's root, so it contains the dialog layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LingFuChangeGroupDialog_ViewBinding(LingFuChangeGroupDialog target, View source) {
    this.target = target;

    target.tvLingFuContent = Utils.findRequiredViewAsType(source, R.id.tv_ling_fu_content, "field 'tvLingFuContent'", TextView.class);
    target.tvPayStarCoinNum = Utils.findRequiredViewAsType(source, R.id.tv_pay_star_coin_num, "field 'tvPayStarCoinNum'", TextView.class);
    target.tvUserStarCoinNum = Utils.findRequiredViewAsType(source, R.id.tv_user_star_coin_num, "field 'tvUserStarCoinNum'", TextView.class);
    target.tv_buy_now = Utils.findRequiredViewAsType(source, R.id.tv_buy_now, "field 'tv_buy_now'", TextView.class);
    target.root_cancel = Utils.findRequiredViewAsType(source, R.id.root_cancel, "field 'root_cancel'", RelativeLayout.class);
    target.root_buy_now = Utils.findRequiredViewAsType(source, R.id.root_buy_now, "field 'root_buy_now'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LingFuChangeGroupDialog target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than clear twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each reference lets the dialog's views be released; the fields must not be used
    // after this.
    target.tvLingFuContent = null;
    target.tvPayStarCoinNum = null;
    target.tvUserStarCoinNum = null;
    target.tv_buy_now = null;
    target.root_cancel = null;
    target.root_buy_now = null;
  }
}
