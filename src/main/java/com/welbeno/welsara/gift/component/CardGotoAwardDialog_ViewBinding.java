/*
 * Finds the six views of a CardGotoAwardDialog in a source view, stores them in the dialog's
 * fields and clears them on unbind. The root is kept as a plain View, while the others are checked
 * against their types. A missing id or a wrong type makes the required-view helper throw.
 */
package com.welbeno.welsara.gift.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class CardGotoAwardDialog_ViewBinding implements Unbinder {
  private CardGotoAwardDialog target;

  @UiThread
  public CardGotoAwardDialog_ViewBinding(CardGotoAwardDialog target) {
    // With only the dialog given, lookup uses its window's decor view, so its content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardGotoAwardDialog_ViewBinding(CardGotoAwardDialog target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredView(source, R.id.dialog_root_layout, "field 'mRootLayout'");
    target.mCloseView = Utils.findRequiredViewAsType(source, R.id.dialog_close, "field 'mCloseView'", ImageView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.dialog_image, "field 'mImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mTitleView'", TextView.class);
    target.mDes1View = Utils.findRequiredViewAsType(source, R.id.dialog_des_1, "field 'mDes1View'", TextView.class);
    target.mActionView = Utils.findRequiredViewAsType(source, R.id.dialog_action_view, "field 'mActionView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardGotoAwardDialog target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mCloseView = null;
    target.mImageView = null;
    target.mTitleView = null;
    target.mDes1View = null;
    target.mActionView = null;
  }
}
