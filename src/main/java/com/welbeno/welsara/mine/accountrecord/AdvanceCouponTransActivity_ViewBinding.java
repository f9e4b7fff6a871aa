/*
 * Binds seven fields of the conversion activity to views by id: the status bar view, toolbar,
 * list, bottom view, and the select-all row, icon and text. The one-argument constructor uses the
 * window's decor view as the search root. A missing id makes the required-view lookups throw.
 * unbind clears every field and throws if called twice.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class AdvanceCouponTransActivity_ViewBinding implements Unbinder {
  private AdvanceCouponTransActivity target;

  @UiThread
  public AdvanceCouponTransActivity_ViewBinding(AdvanceCouponTransActivity target) {
    // Uses the decor view so the lookups cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvanceCouponTransActivity_ViewBinding(AdvanceCouponTransActivity target, View source) {
    this.target = target;

    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.rvAdvanceCouponContent = Utils.findRequiredViewAsType(source, R.id.rv_advance_coupon_content, "field 'rvAdvanceCouponContent'", RecyclerView.class);
    target.vBottom = Utils.findRequiredViewAsType(source, R.id.v_bottom, "field 'vBottom'", AdvanceCouponTransBottomView.class);
    target.ll_select_all = Utils.findRequiredViewAsType(source, R.id.ll_select_all, "field 'll_select_all'", LinearLayout.class);
    target.iv_select_all = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'iv_select_all'", ImageView.class);
    target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvanceCouponTransActivity target = this.target;
    // target is set to null after the first call, so repeating unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBar = null;
    target.toolBar = null;
    target.rvAdvanceCouponContent = null;
    target.vBottom = null;
    target.ll_select_all = null;
    target.iv_select_all = null;
    target.tv_select_all = null;
  }
}
