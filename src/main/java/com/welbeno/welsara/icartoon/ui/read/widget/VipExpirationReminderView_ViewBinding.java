/*
 * Links VipExpirationReminderView's five view fields to the views with matching ids inside the
 * source view, failing on a missing view or a wrong type, and unbind sets them back to null. No
 * listeners are set here, since the view adds its own in initViews.
 */
package com.welbeno.welsara.icartoon.ui.read.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class VipExpirationReminderView_ViewBinding implements Unbinder {
  private VipExpirationReminderView target;

  @UiThread
  public VipExpirationReminderView_ViewBinding(VipExpirationReminderView target) {
    // The view is its own source, so ids are searched among its own children.
    this(target, target);
  }

  @UiThread
  public VipExpirationReminderView_ViewBinding(VipExpirationReminderView target, View source) {
    this.target = target;

    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.tvActionBtn = Utils.findRequiredViewAsType(source, R.id.tv_action_btn, "field 'tvActionBtn'", TextView.class);
    target.ivCloseBtnRightBottom = Utils.findRequiredViewAsType(source, R.id.iv_close_btn_right_bottom, "field 'ivCloseBtnRightBottom'", ImageView.class);
    target.rootCardView = Utils.findRequiredViewAsType(source, R.id.root_card_view, "field 'rootCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipExpirationReminderView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.tvMainTitle = null;
    target.tvSubTitle = null;
    target.tvActionBtn = null;
    target.ivCloseBtnRightBottom = null;
    target.rootCardView = null;
  }
}
