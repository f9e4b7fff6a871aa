/*
 * Binds the activity's @BindView fields for ButterKnife: the constructor looks up each of the 24
 * view ids under a root view and assigns it to the matching field, checking its type. unbind
 * undoes this by setting every one of those fields back to null. Each lookup is required, so a
 * layout missing one of these ids, or holding a view of another type, fails the binding through
 * ButterKnife's Utils. The field list must stay in step with the @BindView declarations in
 * FansRankActivity.
 */
package com.welbeno.welsara.fansrank;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.fansrank.component.FansTagWidget;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FansRankActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private FansRankActivity target;

  @UiThread
  public FansRankActivity_ViewBinding(FansRankActivity target) {
    // With no root given, the lookup searches the window's whole decor view, so each id must be
    // unique in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansRankActivity_ViewBinding(FansRankActivity target, View source) {
    this.target = target;

    // The quoted field description is used only in the error message when the view is missing or
    // has the wrong type.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", MyToolBar.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", FrameLayout.class);
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabStrip, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mUserRankView = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mUserRankView'", TextView.class);
    target.mUserImageView = Utils.findRequiredViewAsType(source, R.id.iv_user_image, "field 'mUserImageView'", SimpleDraweeView.class);
    target.mUserTitleView = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'mUserTitleView'", TextView.class);
    target.mUserInfoView = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'mUserInfoView'", TextView.class);
    target.mUserUpgradeNumView = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_num, "field 'mUserUpgradeNumView'", TextView.class);
    target.mUserUpgradeView = Utils.findRequiredViewAsType(source, R.id.tv_upgrade, "field 'mUserUpgradeView'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderLayout'", RelativeLayout.class);
    target.mComicCover = Utils.findRequiredViewAsType(source, R.id.comicCover, "field 'mComicCover'", SimpleDraweeView.class);
    target.mTvComicName = Utils.findRequiredViewAsType(source, R.id.tv_comic_name, "field 'mTvComicName'", TextView.class);
    target.mTvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
    target.mTvNumDes = Utils.findRequiredViewAsType(source, R.id.tv_num_des, "field 'mTvNumDes'", TextView.class);
    target.ivBestFan = Utils.findRequiredViewAsType(source, R.id.iv_best_fan, "field 'ivBestFan'", SimpleDraweeView.class);
    target.mTop1Widget = Utils.findRequiredViewAsType(source, R.id.widget_top_fans_1, "field 'mTop1Widget'", FansTagWidget.class);
    target.mTop2Widget = Utils.findRequiredViewAsType(source, R.id.widget_top_fans_2, "field 'mTop2Widget'", FansTagWidget.class);
    target.mTop3Widget = Utils.findRequiredViewAsType(source, R.id.widget_top_fans_3, "field 'mTop3Widget'", FansTagWidget.class);
    target.mTop4Widget = Utils.findRequiredViewAsType(source, R.id.widget_top_fans_4, "field 'mTop4Widget'", FansTagWidget.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansRankActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so this binding no longer refers to the activity.
    this.target = null;

    // Setting the fields to null releases the activity's references to its views.
    target.mAppBarLayout = null;
    target.mToolBar = null;
    target.mStatusBar = null;
    target.mRootView = null;
    target.mTabStrip = null;
    target.mViewPager = null;
    target.mBottomLayout = null;
    target.mUserRankView = null;
    target.mUserImageView = null;
    target.mUserTitleView = null;
    target.mUserInfoView = null;
    target.mUserUpgradeNumView = null;
    target.mUserUpgradeView = null;
    target.mRefreshLayout = null;
    target.mHeaderLayout = null;
    target.mComicCover = null;
    target.mTvComicName = null;
    target.mTvFansNum = null;
    target.mTvNumDes = null;
    target.ivBestFan = null;
    target.mTop1Widget = null;
    target.mTop2Widget = null;
    target.mTop3Widget = null;
    target.mTop4Widget = null;
  }
}
