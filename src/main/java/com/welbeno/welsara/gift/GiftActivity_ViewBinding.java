/*
 * ButterKnife binding that finds the five annotated views of GiftActivity in a view tree, assigns
 * them to its fields, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the tree. findRequiredViewAsType throws when an id is missing or the view
 * has the wrong type, so a layout change must keep these ids and types.
 */
package com.welbeno.welsara.gift;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.facebook.drawee.view.SimpleDraweeView;

public class GiftActivity_ViewBinding implements Unbinder {
    private GiftActivity target;

    @UiThread
    public GiftActivity_ViewBinding(GiftActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GiftActivity_ViewBinding(GiftActivity target, View source) {
        this.target = target;

        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mScrollView'", NestedScrollView.class);
        target.mUserImageView = Utils.findRequiredViewAsType(source, R.id.iv_user_image, "field 'mUserImageView'", SimpleDraweeView.class);
        target.mTabPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'mTabPager'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.rankInfo = Utils.findRequiredViewAsType(source, R.id.rank_info, "field 'rankInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftActivity target = this.target;
        // A second unbind throws, because the first has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.mUserImageView = null;
        target.mTabPager = null;
        target.mViewPager = null;
        target.rankInfo = null;
    }
}
