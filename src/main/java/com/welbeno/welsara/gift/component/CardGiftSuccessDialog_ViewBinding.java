/*
 * Looks up six child views of a CardGiftSuccessDialog inside a source view, stores them in the
 * dialog's fields, and clears them again on unbind. Each lookup goes through Butter Knife's
 * required-view helper. That helper throws when an id is absent from the layout or its view has
 * another type, so the layout must contain all six ids.
 */
package com.welbeno.welsara.gift.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CardGiftSuccessDialog_ViewBinding implements Unbinder {
  private CardGiftSuccessDialog target;

  @UiThread
  public CardGiftSuccessDialog_ViewBinding(CardGiftSuccessDialog target) {
    // With only a dialog given, lookups run against its window's decor view, so the dialog's
    // content must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardGiftSuccessDialog_ViewBinding(CardGiftSuccessDialog target, View source) {
    this.target = target;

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
    CardGiftSuccessDialog target = this.target;
    // Only one unbind is allowed; a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;
    target.mIvGiftIcon = null;
    target.mTvGiftName = null;
    target.mTvGiftNumber = null;
    target.mLlGiftInfo = null;
    target.mTvGiftCast = null;
  }
}
