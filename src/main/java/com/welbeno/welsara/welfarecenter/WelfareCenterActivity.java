/*
 * Welfare center screen: a collapsing header with up to three info blocks sits above a swipeable
 * tab pager, driven by a presenter. Setup binds the views, sizes the toolbar, header and status
 * bar spacer from the status bar height, and starts the pager with a single placeholder tab.
 * Pull-to-refresh and the pager's retry both call presenter.onViewAttached, while each tab's load
 * calls presenter.loadTabData. The public show and update methods write incoming data into the
 * header blocks, tab titles and adapter, and selecting a page clears its red point and sends a
 * tab-click report.
 */
package com.welbeno.welsara.welfarecenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.welfarecenter.component.RecyclerViewPagerAdapter;
import com.welbeno.welsara.welfarecenter.component.State;
import com.welbeno.welsara.welfarecenter.component.WelfareCenterHeaderInfoLayout;
import com.welbeno.welsara.welfarecenter.component.AppBarOffsetListener;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WelfareCenterActivity extends BaseMvpSwipeBackActivity<WelfareCenterActivity, WelfareCenterPresenter> implements OnRefreshListener {

  @BindView(R.id.view_status_bar)
  View mStatusBar;
  @BindView(R.id.appbar)
  AppBarLayout mAppBarLayout;
  @BindView(R.id.tool_bar)
  MyToolBar mToolBar;
  @BindView(R.id.header_layout)
  RelativeLayout mHeaderLayout;
  @BindView(R.id.header_left_info)
  WelfareCenterHeaderInfoLayout mHeaderLeftInfoLayout;
  @BindView(R.id.header_right_top_info)
  WelfareCenterHeaderInfoLayout mHeaderRightTopInfoLayout;
  @BindView(R.id.header_right_bottom_info)
  WelfareCenterHeaderInfoLayout mHeaderRightBottomInfoLayout;
  @BindView(R.id.refresh)
  SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.content_layout)
  LinearLayout mContentLayout;
  @BindView(R.id.viewPager)
  ViewPager2 mViewPager;
  @BindView(R.id.tab_pager)
  PagerSlidingTabStrip2 mSlidingTabStrip;

  /**
   * Created in initViewPager; updateTabs and loadTabData use it without a null check, so they rely
   * on initParams having run first.
   */
  private RecyclerViewPagerAdapter pagerAdapter;
  /**
   * Tab infos built by initOpInfoList; onPageSelected indexes this list by page position for
   * reporting.
   */
  private List<XnOpOposInfo> opInfoList;

  public static void startActivity(Activity activity) {
    // With no network and a non-null activity, it shows an auto-dismissing dialog instead of
    // opening the screen.
    if (!ToastHelper.getInstance().isNetworkAvailable() && activity != null) {
      new NoNetworkDialog(activity).showWithAutoDismiss();
      return;
    }
    Intent mIntent = new Intent(activity, WelfareCenterActivity.class);
    ComicUtils.startActivity(activity, mIntent);
  }

  @Override
  protected Class<WelfareCenterPresenter> getPresenterClass() {
    return WelfareCenterPresenter.class;
  }

  @Override
  public void initParams(Bundle savedInstanceState) {
    super.initParams(savedInstanceState);
    // setContentView and ButterKnife.bind must come before the helpers below, because all of them
    // touch bound views.
    setContentView(R.layout.activity_welfare_center);
    ButterKnife.bind(this);
    // The toolbar margin is set once here and again in a posted runnable inside
    // initToolbarAndStatusBar.
    applyToolbarTopMargin();
    initToolbarAndStatusBar();
    initViewPager();

    // Only the left header block gets these title and description sizes.
    mHeaderLeftInfoLayout.setTitleTextSize(17);
    mHeaderLeftInfoLayout.setDescTextSize(13);
  }

  private void initViewPager() {
    // The same list feeds both the adapter and the tab titles, so page i and title i refer to the
    // same info.
    List<XnOpOposInfo> list = initOpInfoList();
    pagerAdapter = new RecyclerViewPagerAdapter(mSlidingTabStrip, this, list);
    mViewPager.setAdapter(pagerAdapter);
    mSlidingTabStrip.setTitles(extractTitles(list));
    mSlidingTabStrip.setViewPager(mViewPager);
    mSlidingTabStrip.setTypeface(ComicUtils.getDefaultTypeface(activity), 0);
    // Tab loads are keyed by tab title, and a retry reloads the whole screen rather than a single
    // tab.
    pagerAdapter.setTabActionListener(new RecyclerViewPagerAdapter.TabActionListener() {
      @Override
      public void onTabLoad(String title) {
        presenter.loadTabData(getScreenName(), title);
      }

      @Override
      public void onRetry() {
        presenter.onViewAttached();
      }
    });

    mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int pos) {
        if (pagerAdapter != null) {
          // Clears the selected tab's red point, then reports the click using that position's
          // info.
          pagerAdapter.clearRedPoint(pos);
          reportTabClick(opInfoList.get(pos));
        }
      }
    });
  }

  private List<XnOpOposInfo> initOpInfoList() {
    // Replaces the field on each call and returns the same list instance it stores there.
    opInfoList = new ArrayList<>();
    // A single info whose only value is the all_welfare name serves as the first tab until
    // updateTabs supplies others.
    XnOpOposInfo opOposInfo = new XnOpOposInfo();
    opOposInfo.setOposName(getString(R.string.all_welfare));
    opInfoList.add(opOposInfo);
    return opInfoList;
  }

  /**
   * Null or empty input gives an empty list; names keep list order so that titles line up with
   * pages.
   */
  private List<String> extractTitles(List<XnOpOposInfo> list) {
    List<String> result = new ArrayList<>();
    if (CollectionUtils.isListNotEmpty(list)) {
      for (XnOpOposInfo opOposInfo : list) {
        result.add(opOposInfo.getOposName());
      }
    }
    return result;
  }

  private void applyToolbarTopMargin() {
    int statusBarHeight = getStatusBarHeight();
    // Runs only when ComicUtils.isFeatureEnabled is true, and the cast assumes the toolbar's
    // parent is a CollapsingToolbarLayout.
    if (ComicUtils.isFeatureEnabled()) {
      CollapsingToolbarLayout.LayoutParams toolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) mToolBar.getLayoutParams();
      toolbarLayoutParams.topMargin = statusBarHeight;
      mToolBar.setLayoutParams(toolbarLayoutParams);
    }
  }

  private void initToolbarAndStatusBar() {
    // Posted so it runs after the toolbar is laid out, which lets the header offset use the
    // toolbar's measured height.
    mToolBar.post(new Runnable() {
      @Override
      public void run() {
        int statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        // CollapsingToolbarLayout.LayoutParams extends FrameLayout.LayoutParams, so this cast fits
        // the same parent; the top margin equals the status bar height.
        toolbarLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        mToolBar.setLayoutParams(toolbarLayoutParams);

        // Posted again so the toolbar's new margin takes effect before the header is positioned.
        mHeaderLayout.post(new Runnable() {
          @Override
          public void run() {
            if (mHeaderLayout == null) {
              return;
            }
            FrameLayout.LayoutParams relativeLayoutParams = (FrameLayout.LayoutParams) mHeaderLayout.getLayoutParams();
            // The header starts below the status bar and toolbar; for example, 24 px plus 56 px
            // gives a top margin of 80 px.
            relativeLayoutParams.setMargins(0, statusBarHeight + mToolBar.getMeasuredHeight(), 0, 0);
            mHeaderLayout.setLayoutParams(relativeLayoutParams);
          }
        });
      }
    });
    mToolBar.setTextCenter(R.string.welfare_center_title);
    mToolBar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
    mToolBar.setNavigationIcon(R.mipmap.svg_back);
    mToolBar.setBackgroundResource(R.color.colorTransparent);

    // The spacer view takes the status bar height and a transparent color, so it reserves space
    // without drawing anything.
    int statusHeight = getStatusBarHeight();
    mStatusBar.setVisibility(View.VISIBLE);
    FrameLayout.LayoutParams statusParams = (FrameLayout.LayoutParams) mStatusBar.getLayoutParams();
    statusParams.height = statusHeight;
    mStatusBar.setLayoutParams(statusParams);
    mStatusBar.setBackgroundColor(ContextCompat.getColor(mStatusBar.getContext(), R.color.colorTransparent));
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Runs once the window is attached, so the status bar utilities act on an existing window.
    StatusBarUtils.applyStatusBarColor(this, Color.TRANSPARENT, Color.WHITE);
    StatusBarUtils.setStatusBarFlags(this, true, false);
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    mRefreshLayout.setOnRefreshListener(this);
    // Only pull-to-refresh is used; load-more paging is turned off.
    mRefreshLayout.setEnableLoadMore(false);
    mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {

      @Override
      public void onStateChanged(AppBarLayout layout, State state, int offset) {
        // The collapsed state shows a flat white background, and every other state uses the
        // rounded-top white drawable.
        if (State.COLLAPSED == state) {
          mContentLayout.setBackgroundResource(R.color.colorWhite);
        } else {
          mContentLayout.setBackgroundResource(R.drawable.shape_corner_top_20_white);
        }
      }
    });
  }

  public void showHeaderData(List<XnOpOposInfo> list) {
    // The refresh spinner stops first, even when the list is null or empty.
    mRefreshLayout.finishRefresh();
    // Fills up to three blocks in the order left, right top, right bottom; with two items the
    // bottom block keeps whatever it showed before, and items past the third are ignored.
    if (CollectionUtils.isListNotEmpty(list)) {
      mHeaderLeftInfoLayout.setUpData(list.get(0));
      if (list.size() > 1) {
        mHeaderRightTopInfoLayout.setUpData(list.get(1));
      }
      if (list.size() > 2) {
        mHeaderRightBottomInfoLayout.setUpData(list.get(2));
      }
    }
  }

  public void updateTabs(List<XnOpOposInfo> list) {
    // A null or empty list leaves the current tabs untouched.
    if (CollectionUtils.isListNotEmpty(list)) {
      pagerAdapter.updateData(list);
      mSlidingTabStrip.setTitles(extractTitles(list));
      mSlidingTabStrip.notifyDataSetChanged();
    }
  }

  public String getScreenName() {
    return ReportParams.getActivityName(this);
  }

  public String buildTabScreenName(XnOpOposInfo info) {
    // For example, screen name A and tab name Daily give A-Daily.
    return getScreenName() + "-" + info.getOposName();
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    presenter.onViewAttached();
  }

  public void loadTabData(String opoId, List<XnOpOposInfo> infoList) {
    // Forwards one tab's info list to the adapter together with its opoId.
    pagerAdapter.setTabData(opoId, infoList);
  }

  private void reportTabClick(XnOpOposInfo info) {
    // The screen name uses the tab's opos name, while the element title and content both use
    // getTitle.
    ReportHelper.getInstance().report(ReportParams.obtainBuilder()
        .screenName(buildTabScreenName(info))
        .tname(Tname.ops_tab_click)
        .elementTitle(info.getTitle())
        .content(info.getTitle())
        .build()
    );
  }
}
