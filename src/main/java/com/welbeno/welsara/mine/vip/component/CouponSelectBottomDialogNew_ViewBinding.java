/*
 * Butter Knife binding for the coupon dialog. It finds the close button, tab strip and pager by id
 * and writes them into the dialog's package-visible fields, and unbind sets them back to null.
 */
package com.welbeno.welsara.mine.vip.component;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip;

public class CouponSelectBottomDialogNew_ViewBinding implements Unbinder {
    private CouponSelectBottomDialogNew target;

    public CouponSelectBottomDialogNew_ViewBinding(CouponSelectBottomDialogNew target) {
        // The one-argument form searches the dialog window's decor view, so the window must
        // already exist.
        this(target, target.getWindow().getDecorView());
    }

    public CouponSelectBottomDialogNew_ViewBinding(CouponSelectBottomDialogNew target, View source) {
        this.target = target;

        target.mCloseView = Utils.findRequiredViewAsType(source, R.id.close, "field 'mCloseView'", ImageView.class);
        target.mTabPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'mTabPager'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CouponSelectBottomDialogNew target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloseView = null;
        target.mTabPager = null;
        target.mViewPager = null;
    }
}
