/*
 * Generated ButterKnife binding for GiftSuccessDialog. It looks up the dialog's six annotated
 * views by id and writes them into its fields. unbind nulls those fields again and may run only
 * once.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GiftSuccessDialog_ViewBinding implements Unbinder {
  private GiftSuccessDialog target;

  @UiThread
  public GiftSuccessDialog_ViewBinding(GiftSuccessDialog target) {
    // Without an explicit root, lookups start at the window's decor view, so they cover all of the
    // dialog's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftSuccessDialog_ViewBinding(GiftSuccessDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type. The quoted
    // field name appears in that error.
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mIvGiftIcon = Utils.findRequiredViewAsType(source, R.id.iv_gift_icon, "field 'mIvGiftIcon'", SimpleDraweeView.class);
    target.mTvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'mTvGiftName'", TextView.class);
    target.mTvGiftNumber = Utils.findRequiredViewAsType(source, R.id.tv_gift_number, "field 'mTvGiftNumber'", TextView.class);
    target.mLlGiftInfo = Utils.findRequiredViewAsType(source, R.id.ll_gift_info, "field 'mLlGiftInfo'", LinearLayout.class);
    target.mTvGiftCast = Utils.findRequiredViewAsType(source, R.id.tv_gift_cast, "field 'mTvGiftCast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftSuccessDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the dialog holding no references to the inflated views.
    target.mTvMessage = null;
    target.mIvGiftIcon = null;
    target.mTvGiftName = null;
    target.mTvGiftNumber = null;
    target.mLlGiftInfo = null;
    target.mTvGiftCast = null;
  }
}
