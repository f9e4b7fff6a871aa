/*
 * Binds the welfare center screen's views into fields of WelfareCenterActivity and releases them
 * again. The constructor looks up each view by id in a source view, which is the window's decor
 * view unless one is given, casts it to the field's type and stores it on the activity. unbind
 * clears the same fields. The two must pair up: unbind works only once per binding and throws on a
 * second call. Each field set in the constructor is nulled there, so the activity keeps no view
 * references after unbinding.
 */
package com.welbeno.welsara.welfarecenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.welfarecenter.component.WelfareCenterHeaderInfoLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WelfareCenterActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views; unbind nulls it, which also marks the binding as spent.
     */
    private WelfareCenterActivity target;

    @UiThread
    public WelfareCenterActivity_ViewBinding(WelfareCenterActivity target) {
        // Searches the whole window, so the activity's content view must already be set before
        // this runs or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelfareCenterActivity_ViewBinding(WelfareCenterActivity target, View source) {
        this.target = target;

        // Each Butterknife required lookup throws if the id is absent or the view has another
        // type; the quoted text names the field in that error.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", MyToolBar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        // The status bar is bound as a plain View, so no type check is made for it.
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderLayout'", RelativeLayout.class);
        target.mHeaderLeftInfoLayout = Utils.findRequiredViewAsType(source, R.id.header_left_info, "field 'mHeaderLeftInfoLayout'", WelfareCenterHeaderInfoLayout.class);
        target.mHeaderRightTopInfoLayout = Utils.findRequiredViewAsType(source, R.id.header_right_top_info, "field 'mHeaderRightTopInfoLayout'", WelfareCenterHeaderInfoLayout.class);
        target.mHeaderRightBottomInfoLayout = Utils.findRequiredViewAsType(source, R.id.header_right_bottom_info, "field 'mHeaderRightBottomInfoLayout'", WelfareCenterHeaderInfoLayout.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh,
                "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mSlidingTabStrip = Utils.findRequiredViewAsType(source,
                R.id.tab_pager, "field 'mSlidingTabStrip'", PagerSlidingTabStrip2.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager,
                "field 'mViewPager'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelfareCenterActivity target = this.target;
        // A null target means unbind already ran; throwing makes a double release visible instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mAppBarLayout = null;
        target.mStatusBar = null;
        target.mHeaderLayout = null;
        target.mHeaderLeftInfoLayout = null;
        target.mHeaderRightTopInfoLayout = null;
        target.mHeaderRightBottomInfoLayout = null;
        target.mContentLayout = null;
        target.mRefreshLayout = null;
        target.mSlidingTabStrip = null;
        target.mViewPager = null;
    }
}
