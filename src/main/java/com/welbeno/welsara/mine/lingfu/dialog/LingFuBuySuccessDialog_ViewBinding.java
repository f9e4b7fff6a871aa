/*
 * Connects LingFuBuySuccessDialog's view fields to views found by id in a source view, and clears
 * them on unbind. The one-argument constructor searches the dialog window's decor view. unbind may
 * be called only once.
 */
package com.welbeno.welsara.mine.lingfu.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LingFuBuySuccessDialog_ViewBinding implements Unbinder {
  private LingFuBuySuccessDialog target;

  @UiThread
  public LingFuBuySuccessDialog_ViewBinding(LingFuBuySuccessDialog target) {
    // Searches from the dialog window's decor view, the root that holds its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LingFuBuySuccessDialog_ViewBinding(LingFuBuySuccessDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLingFuImg = Utils.findRequiredViewAsType(source, R.id.iv_ling_fu_img, "field 'ivLingFuImg'", SimpleDraweeView.class);
    target.tvComicName = Utils.findRequiredViewAsType(source, R.id.tv_comic_name, "field 'tvComicName'", TextView.class);
    target.tvLingFuType = Utils.findRequiredViewAsType(source, R.id.tv_ling_fu_type, "field 'tvLingFuType'", TextView.class);
    target.tvKnowBtn = Utils.findRequiredViewAsType(source, R.id.tv_know_btn, "field 'tvKnowBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LingFuBuySuccessDialog target = this.target;
    // Clearing target before the fields makes any second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be released after the dialog is gone.
    target.tvTitle = null;
    target.ivLingFuImg = null;
    target.tvComicName = null;
    target.tvLingFuType = null;
    target.tvKnowBtn = null;
  }
}
