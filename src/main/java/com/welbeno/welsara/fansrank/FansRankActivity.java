/*
 * Runs a comic's fan ranking screen: a collapsing header with the cover, name, fan count, best-fan
 * avatar and four tag widgets, a two-tab pager (all-time and weekly) of ranking lists, and a
 * bottom bar with the current user's own rank. initParams inflates and binds the views and builds
 * the pager, and initViews then wires listeners onto those views, so it has to run after
 * initParams. bindListeners reads the comic from the intent and starts the first load through the
 * presenter. Results come back through the FansRankView overrides, which fill the header and route
 * list pages to the fragment of the matching tab. rankType, set by the pager, decides which tab
 * load-more asks for.
 */
package com.welbeno.welsara.fansrank;

import refresh.listener.OnLoadMoreListener;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.AppConstants;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpActivity;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.fansrank.component.FansTagWidget;
import com.welbeno.welsara.fansrank.model.bean.FansRankBean;
import com.welbeno.welsara.fansrank.model.bean.SpecialRankBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.listener.OnPageChangeListenerImp;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.main.adapter.BaseFragmentPageAdapter;
import com.welbeno.welsara.personal.PersonalHomePageActivity;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.welsara.welfarecenter.component.AppBarOffsetListener;
import com.welbeno.welsara.welfarecenter.component.State;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import refresh.listener.OnRefreshListener;

import com.cytatro.utils.DensityUtils;

import level.UserLevelUtils;

import text.ChineseNumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 漫画粉丝榜
 */
public class FansRankActivity extends BaseMvpActivity<FansRankContract.FansRankView, FansRankPresenter>
        implements FansRankContract.FansRankView, OnLoadMoreListener, OnRefreshListener, ScreenAutoTracker {
    /**
     * Intent extra keys, written by startActivity and read back in bindListeners.
     */
    private static final String COMIC_ID_EXTRA = "comic_id";
    private static final String COMIC_NAME_EXTRA = "comic_name";

    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.bottom_layout)
    View mBottomLayout;
    @BindView(R.id.comicCover)
    SimpleDraweeView mComicCover;
    @BindView(R.id.header_layout)
    RelativeLayout mHeaderLayout;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rootView)
    FrameLayout mRootView;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tabStrip)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.widget_top_fans_1)
    FansTagWidget mTop1Widget;
    @BindView(R.id.widget_top_fans_2)
    FansTagWidget mTop2Widget;
    @BindView(R.id.widget_top_fans_3)
    FansTagWidget mTop3Widget;
    @BindView(R.id.widget_top_fans_4)
    FansTagWidget mTop4Widget;
    @BindView(R.id.tv_comic_name)
    TextView mTvComicName;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.tv_num_des)
    TextView mTvNumDes;
    @BindView(R.id.toolbar)
    MyToolBar mToolBar;
    @BindView(R.id.iv_user_image)
    SimpleDraweeView mUserImageView;
    @BindView(R.id.tv_rank)
    TextView mUserRankView;
    @BindView(R.id.tv_user_title)
    TextView mUserTitleView;
    @BindView(R.id.tv_user_info)
    TextView mUserInfoView;
    @BindView(R.id.tv_upgrade_num)
    TextView mUserUpgradeNumView;
    @BindView(R.id.tv_upgrade)
    TextView mUserUpgradeView;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.iv_best_fan)
    SimpleDraweeView ivBestFan;
    /**
     * Required; when it is empty, bindListeners finishes the activity before any request is made.
     */
    private String comicId;
    private String comicName;
    private List<String> titles;
    private FansRankFragment allFragment;
    private FansRankFragment weekFragment;
    /**
     * Pixel sizes converted once from dp in initParams and reused for every image load.
     */
    private int bestFanSize;
    private int comicCoverWidth;
    private int comicCoverHeight;
    /**
     * Kept in a field so onDestroy can remove the same instance it added.
     */
    private AppBarOffsetListener appBarListener;
    //记录默认排序方式，1全部；2周榜
    private int rankType = 1;

    /**
     * Packs the comic id and name into the intent and launches through ChannelUtils, passing null
     * as its first argument.
     */
    public static void startActivity(Activity context, String comicId, String comicName) {
        Intent intent = new Intent(context, FansRankActivity.class);
        intent.putExtra(COMIC_ID_EXTRA, comicId);
        intent.putExtra(COMIC_NAME_EXTRA, comicName);
        ChannelUtils.startActivity(null, context, intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Pull-to-refresh reloads everything through the presenter, while load-more pages only the
        // tab recorded in rankType.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        // A collapsed header gives a white background and the dark toolbar style; any other state,
        // expanded or in between, gives the dark background and the light style.
        appBarListener = new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (mRootView != null && activity != null) {
                    if (State.COLLAPSED == state) {
                        mRootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorWhite));
                        updateToolbarStyle(true);
                    } else {
                        mRootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_202020));
                        updateToolbarStyle(false);
                    }
                }
            }
        };
        mAppBarLayout.addOnOffsetChangedListener(appBarListener);
        // The toolbar's right-hand text opens the ranking description page in a WebActivity.
        mToolBar.textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startActivity(activity, v, AppConstants.FANS_RANK_DES_URL);
            }
        });
        ivBestFan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the user id that showBestFan stores, so before a best fan arrives the
                // tag is not a String and a click does nothing.
                if (v.getTag() instanceof String) {
                    PersonalHomePageActivity.startActivity(activity, (String) v.getTag());
                }
            }
        });
        // All four tag widgets share one click listener from the presenter, so the presenter must
        // already exist when this runs.
        mTop1Widget.setOnViewClickListener(presenter.getTagClickListener());
        mTop2Widget.setOnViewClickListener(presenter.getTagClickListener());
        mTop3Widget.setOnViewClickListener(presenter.getTagClickListener());
        mTop4Widget.setOnViewClickListener(presenter.getTagClickListener());
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // The layout must be inflated and ButterKnife bound before any of the steps below, since
        // each one touches bound fields.
        setContentView(R.layout.activity_fans_rank);
        ButterKnife.bind(this);
        bestFanSize = DensityUtils.dp2px(34.0F);
        comicCoverWidth = DensityUtils.dp2px(94.0F);
        comicCoverHeight = DensityUtils.dp2px(118.0F);
        initTitles();
        // Starts in the expanded style (transparent toolbar, white text) until the app bar
        // listener reports a collapse.
        updateToolbarStyle(false);
        adjustHeaderPadding();
        initStatusBar();
        initViewPager();
    }

    /**
     * Sizes the placeholder view to the status bar height so the content below starts under the
     * status bar, not behind it.
     */
    private void initStatusBar() {
        int statusHeight = getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = mStatusBar.getLayoutParams();
        layoutParams.height = statusHeight;
        mStatusBar.setLayoutParams(layoutParams);
        mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorTransparent));
    }

    /**
     * The order of the titles must match the fragment order in initViewPager: index 0 is the
     * all-time list, index 1 the weekly list.
     */
    private void initTitles() {
        titles = new ArrayList<>(2);
        titles.add(getString(R.string.txt_rank_all));
        titles.add(getString(R.string.txt_rank_week));
    }

    private void initViewPager() {
        allFragment = new FansRankFragment();
        weekFragment = new FansRankFragment();
        // Two separate FansRankFragment instances, one per tab; the adapter pairs them with titles
        // by index.
        BaseFragmentPageAdapter pageAdapter = new BaseFragmentPageAdapter(getSupportFragmentManager(),
                Arrays.asList(new Fragment[]{allFragment, weekFragment}), titles);
        mViewPager.setAdapter(pageAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setTypeface(ChannelUtils.getDefaultTypeface(activity), Typeface.NORMAL);
        mViewPager.addOnPageChangeListener(new OnPageChangeListenerImp() {
            @Override
            public void onPageSelected(int position) {
                // Reports each tab switch with that tab's title as content; safeGet returns the
                // title at that position without indexing the list directly.
                ReportHelper.getInstance().report(ReportParams.create()
                        .tname(Tname.fans_rank_click)
                        .screenName("FansRank")
                        .elementContent(CollectionUtils.safeGet(titles, position))
                        .build());
                // Maps the page to the rank type used by load-more: position 0 gives 1 (all-time),
                // any other position gives 2 (weekly).
                if (position == 0) {
                    rankType = 1;
                } else {
                    rankType = 2;
                }
            }
        });

    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        if (getIntent().hasExtra(COMIC_ID_EXTRA)) {
            comicId = getIntent().getStringExtra(COMIC_ID_EXTRA);
        }
        if (getIntent().hasExtra(COMIC_NAME_EXTRA)) {
            comicName = getIntent().getStringExtra(COMIC_NAME_EXTRA);
        }
        // Without a comic id the screen cannot load anything, so it slides out and returns before
        // the presenter is given any work.
        if (TextUtils.isEmpty(comicId)) {
            ChannelUtils.finishSlideRight(this);
            return;
        }
        // The comic must be set before reloadAll so the requests carry it; the fragments get the
        // presenter last, and until then their retry buttons do nothing.
        presenter.setComic(comicId, comicName);
        presenter.reloadAll();
        showComicInfo();
        setFragmentPresenters();
    }

    @Override
    protected Class<FansRankPresenter> getPresenterClass() {
        return FansRankPresenter.class;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Does the same reload as the first load in bindListeners.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.reloadAll();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // When the presenter reports no further pages for the current tab, the footer is closed at
        // once instead of sending a request.
        if (!presenter.hasMore(rankType)) {
            refreshLayout.finishLoadMore();
            return;
        }
        presenter.requestFansRank(rankType);
    }

    /**
     * Fills the bottom bar with the user's own rank; a null bean leaves the bar as it is and only
     * removes the upgrade click handler.
     */
    @Override
    public void showMyself(FansRankBean fansRankBean, String fromPage, String originFromPage) {
        if (fansRankBean != null) {
            mBottomLayout.setVisibility(View.VISIBLE);
            mUserRankView.setText(fansRankBean.rankInfo);
            int headSize = DensityUtils.dp2px(38.0F);
            ImageLoader.getInstance().setImage(mUserImageView, ChannelUtils.buildHeadUrlDefault(fansRankBean.userId), headSize, headSize);
            // A blank name is filled in only when the entry belongs to the current user: the
            // visitor label when logged out, otherwise the account name. Blank names of other
            // users stay blank.
            if (TextUtils.isEmpty(fansRankBean.name)) {
                if (UserManager.getInstance().getUserId().equals(fansRankBean.userId)) {
                    if (!UserManager.getInstance().isLoggedIn()) {
                        fansRankBean.name = getString(R.string.visitor);
                    } else {
                        fansRankBean.name = UserManager.getInstance().getUserName();
                    }
                }
            }
            // The name is cut to 12 characters by ChannelUtils.ellipsize before it goes into the
            // formatted string, along with the formatted fan points.
            mUserInfoView.setText(getString(R.string.fans_rank_user_info, ChannelUtils.ellipsize(fansRankBean.name, 12), ChannelUtils.formatLargeLong(fansRankBean.fanPoints)));
            if (UserLevelUtils.hasNoTitle(fansRankBean.level)) {
                // INVISIBLE rather than GONE, so the title's space stays reserved and the row does
                // not shift.
                mUserTitleView.setVisibility(View.INVISIBLE);
            } else {
                mUserTitleView.setVisibility(View.VISIBLE);
                mUserTitleView.setText(UserLevelUtils.getLevelTitle(fansRankBean.level));
            }
            // At the highest level the upgrade text becomes a fixed message and the button is
            // hidden; otherwise it shows the points still needed and the next level's title.
            if (UserLevelUtils.isHighestLevel(fansRankBean.level)) {
                mUserUpgradeNumView.setText(getString(R.string.fans_rank_highest_level_str));
                mUserUpgradeView.setVisibility(View.INVISIBLE);
            } else {
                mUserUpgradeNumView.setText(getString(R.string.fans_rank_upgrade_num,
                        ChannelUtils.formatLargeLong(fansRankBean.needPoints), UserLevelUtils.getLevelTitle(fansRankBean.nextLevel)));
                mUserUpgradeView.setVisibility(View.VISIBLE);
            }
            // Opens the gift flow through the presenter and reports the tap, passing fromPage as
            // both the current page and the source page.
            mUserUpgradeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openGift();
                    ReportHelper.getInstance().report(ReportParams.create()
                            .buttonName("\u6211\u8981\u5347\u7ea7")
                            .screenName("FansRank")
                            .currentPage(fromPage)
                            .sourcePage(fromPage)
                            .build());
                }
            });
            mUserImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the personal home page for this ranking entry's user.
                    PersonalHomePageActivity.startActivity(getActivity(), fansRankBean.userId);
                }
            });
        } else {
            mUserUpgradeView.setOnClickListener(null);
        }
    }

    /**
     * Uses the values from the intent, so the cover and name show before any server data arrives.
     */
    private void showComicInfo() {
        ComicCoverHelper.create(mComicCover, comicCoverWidth, comicCoverHeight, comicId).load();
        mTvComicName.setText(comicName);
    }

    @Override
    public void showFansNum(long fansPeople) {
        String newStr = ChannelUtils.formatLargeLong(fansPeople);
        // A formatted value of exactly "0" is displayed as "0.0".
        if ("0".equals(newStr)) {
            newStr = "0.0";
        }
        // The numeric part goes into the large italic view and whatever text is left after
        // removing it goes into mTvNumDes, which ends up empty when the formatted string is only a
        // number.
        String chineseNumberStr = ChineseNumberUtil.getNumberPart(newStr);
        // Compared by reference, so the typeface is set only when the view does not already hold
        // the shared italic instance.
        if (mTvFansNum.getTypeface() != App.italicTypeface) {
            mTvFansNum.setTypeface(App.italicTypeface);
        }
        mTvFansNum.setText(chineseNumberStr);
        String unit = newStr.replace(chineseNumberStr, "");
        mTvNumDes.setText(unit);
    }

    @Override
    public void showFansRankList(List<FansRankBean> fansRankBeanList, boolean isAllTab, boolean reload, boolean hasMore) {
        // Both indicators are closed, because this result can answer either a pull-to-refresh or a
        // load-more.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        if (isAllTab) {
            // The best-fan avatar comes only from the all-time list, taken from its first entry; a
            // null entry is ignored by showBestFan, so the previous avatar stays.
            FansRankBean bestFan = CollectionUtils.safeGet(fansRankBeanList, 0);
            showBestFan(bestFan);
            allFragment.setRanksData(fansRankBeanList, reload, hasMore);
        } else {
            weekFragment.setRanksData(fansRankBeanList, reload, hasMore);
        }
    }

    /**
     * description 显示榜首粉丝头像
     */
    private void showBestFan(FansRankBean bestFan) {
        if (bestFan != null) {
            // The tag is set before the image so the click listener in initViews finds the user id
            // as soon as the avatar is shown.
            ivBestFan.setTag(bestFan.userId);
            ImageLoader.getInstance().setImage(ivBestFan, ChannelUtils.buildHeadUrlDefault(bestFan.userId), bestFanSize, bestFanSize);
        }
    }

    @Override
    public void showLoadError(boolean isAllTab, boolean isNetError) {
        // Closes both indicators for the same reason as in showFansRankList, then shows the
        // failure view on the matching tab's fragment only.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        if (isAllTab) {
            allFragment.setRankFailureView(isNetError);
        } else {
            weekFragment.setRankFailureView(isNetError);
        }
    }

    @Override
    public void showSpecialRank(SpecialRankBean specialRankBean) {
        if (specialRankBean != null) {
            // Each widget is bound to a fixed field of the bean (emporor, sponsor, chief, king, in
            // that order), and only the second widget gets true as the last argument.
            presenter.bindTag(mTop1Widget, specialRankBean.emporor, false);
            presenter.bindTag(mTop2Widget, specialRankBean.sponsor, true);
            presenter.bindTag(mTop3Widget, specialRankBean.chief, false);
            presenter.bindTag(mTop4Widget, specialRankBean.king, false);
        }
    }

    /**
     * description 切换不同的ToolBar样式
     *
     * @param isAction 头部是否已折叠
     */
    private void updateToolbarStyle(boolean isAction) {
        // Called with false from initParams and with the collapse state from the app bar listener;
        // every call also resets the title and the right-hand text. Collapsed means a white
        // toolbar and status bar with dark icons and text.
        mToolBar.setBackgroundColor(ContextCompat.getColor(this, isAction ? R.color.colorWhite : R.color.transparent));
        mToolBar.setNavigationIcon(isAction ? R.mipmap.svg_back2 : R.mipmap.svg_back);
        mToolBar.setTitle(R.string.fans_rank_title);
        mToolBar.textRight.setText(R.string.fans_rank_des);
        mToolBar.setTitleTextColor(ContextCompat.getColor(activity, isAction ? R.color.colorBlack3 : R.color.colorWhite));
        mToolBar.setTextRightColor(ContextCompat.getColor(activity, isAction ? R.color.colorBlack3 : R.color.colorWhite));
        mToolBar.textRight.setVisibility(View.VISIBLE);
        StatusBarUtils.setLightMode(this, true, isAction);
        mStatusBar.setBackgroundColor(ContextCompat.getColor(this, isAction ? R.color.colorWhite : R.color.transparent));
    }

    /**
     * description 为头部增加内间距，错位抵消沉浸式状态栏的高度
     */
    private void adjustHeaderPadding() {
        // Pushes the toolbar down by the notch inset, then pads the header by that inset plus 44dp
        // so its content starts below the toolbar. For example, an inset of 80px at density 3.0
        // gives 80 + 132 = 212px of top padding.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        layoutParams.topMargin = ScreenNotchHelper.getInstance().getTopInset();
        mToolBar.setLayoutParams(layoutParams);
        mHeaderLayout.setPadding(0, ScreenNotchHelper.getInstance().getTopInset() + DensityUtils.dp2px(44.0F), 0, 0);
    }

    /**
     * description 为两个榜单碎片设置Presenter
     */
    private void setFragmentPresenters() {
        // The fragments are created in initViewPager, so these checks only matter if this runs
        // before that.
        if (allFragment != null) {
            allFragment.setPresenter(presenter);
        }
        if (weekFragment != null) {
            weekFragment.setPresenter(presenter);
        }
    }

    /**
     * Tracking properties for this screen; an exception from put is caught and printed, so the
     * object returned may be only partly filled.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screen_name", "FansRank");
            jsonObject.put("cid", comicId);
            jsonObject.put("cName", comicName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Calls setLightMode with the same arguments as the expanded style in
        // updateToolbarStyle(false), each time the window attaches.
        StatusBarUtils.setColor(this, 0, Color.WHITE);
        StatusBarUtils.setLightMode(this, true, false);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener before destruction so the app bar no longer calls into this
        // activity.
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(appBarListener);
        }
        super.onDestroy();
    }
}
