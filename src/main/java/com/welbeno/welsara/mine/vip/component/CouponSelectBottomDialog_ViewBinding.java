/*
 * ButterKnife binding for CouponSelectBottomDialog. It finds the four annotated views by id and
 * assigns them to the dialog's fields, and unbind sets them back to null. With no source given,
 * lookups search the dialog window's decor view, so the content layout must already be set when
 * binding runs.
 */
package com.welbeno.welsara.mine.vip.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip;

public class CouponSelectBottomDialog_ViewBinding implements Unbinder {
  private CouponSelectBottomDialog target;

  @UiThread
  public CouponSelectBottomDialog_ViewBinding(CouponSelectBottomDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponSelectBottomDialog_ViewBinding(CouponSelectBottomDialog target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here, with the quoted field name in the message.
    target.mCloseView = Utils.findRequiredViewAsType(source, R.id.close, "field 'mCloseView'", ImageView.class);
    target.tv_dialog_title = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tv_dialog_title'", TextView.class);
    target.mTabPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'mTabPager'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponSelectBottomDialog target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseView = null;
    target.tv_dialog_title = null;
    target.mTabPager = null;
    target.mViewPager = null;
  }
}
