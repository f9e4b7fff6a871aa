/*
 * Hosts the home screen: a ViewPager2 of channel pages under a toolbar with search, rank,
 * classify, gender-style and more-channel buttons. Pages begin with the fixed "更新" page and, when
 * the preference allows, "推荐", followed by user channels from ChannelCache starting at its third
 * entry. mTabList and mFragments are rebuilt side by side so a title's index matches its page.
 * mTabIndex, mHeaderAlpha and isBlackFont together decide the toolbar colours, status bar mode and
 * pager top padding; page changes, scroll messages from HomeListHelper and the unlock LiveData
 * update them. Pages are created on the first resume, then rebuilt when channel data, the
 * data-source style or the channel dialog changes them.
 */
package com.welbeno.welsara.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.classify.ClassifyActivity;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.common.textbannerlibrary.OnBannerItemChangeListener;
import com.welbeno.welsara.common.textbannerlibrary.OnBannerItemClickListener;
import com.welbeno.welsara.common.textbannerlibrary.TextBannerView;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.homechannel.HomeChannelDialogFragment;
import com.welbeno.welsara.homechannel.model.bean.HomeChannelBean;
import com.welbeno.welsara.homechannel.model.source.ChannelCache;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.dialog.ComicDataSourceStyleDialog;
import com.welbeno.welsara.icartoon.dialog.ComicDataSourceStyleFinishDialog;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.ui.update.UpdateFragment;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.FactorialUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.RecordTrackEventType;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.main.helper.StateListener;
import com.welbeno.welsara.main.presenter.MainFragmentPresenter;
import com.welbeno.welsara.message.FeedbackToastHelper;
import com.welbeno.welsara.rank.RankActivity;
import com.welbeno.welsara.search.SearchActivity;
import com.welbeno.welsara.search.helper.SearchHelper;
import com.welbeno.welsara.sign.SignManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.welsara.business.PageInfoManager;
import com.cytatro.base.BaseFragmentAdapter2;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.MessageReceiver;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.ViewUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import app.api.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.ResponseCallback;

//首页
public class MainFragment extends BaseFragment implements MessageReceiver, MainFragmentPresenter.MainFragmentView {

    private static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Header alpha below this value, together with the other checks in isWhiteFont, selects the
     * transparent header with white icons; at or above it the white header with dark icons is
     * used.
     */
    private static final float ALPHA_SEPARATE = 0.6f;
    /**
     * Passed to the tab strip's setZoomMax each time its style is reset.
     */
    public static final float TABSTRIP_ZOOM = 0.25f;
    public static final int HomeAdapterSpanItemCount = FactorialUtils.factorial(4);
    public static final int MAX_SINGLE_LINE_COUNT = 4;
    @BindView(R.id.ll_main_up_tool_bar)
    View llMainUpToolBar;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    @BindView(R.id.tab_pager)
    PagerSlidingTabStrip2 mTabStrip;
    @BindView(R.id.v_home_rb_float_bar)
    HomeRBFloatingView v_home_rb_float_bar;
    //首页推荐
    RecommendFragment recommendFragment;
    //首页更新
    UpdateFragment updateFragment;

    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.fl_search)
    View flSearch;
    @BindView(R.id.iv_tab_more)
    ImageView ivTabMore;
    @BindView(R.id.iv_rank)
    ImageView mRankView;
    @BindView(R.id.iv_classify)
    ImageView mClassifyView;

    @BindView(R.id.iv_gender)
    ImageView ivGender;
    /**
     * Index of the selected page. It starts at 1, so the pager opens on the second tab, which is
     * "推荐" when that tab is enabled. onPageSelected reads it before updating it, to tell
     * PageInfoManager which page was left.
     */
    private int mTabIndex = 1;
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Opacity of the header from 0 to 1, derived from the list scroll offset in onMessageReceive;
     * 0 means a fully transparent header.
     */
    private float mHeaderAlpha = 0;

    /**
     * Set from the unlock LiveData. When true the header is drawn opaque white and every tab gets
     * the top padding, whatever the scroll.
     */
    private boolean isBlackFont;
    @BindView(R.id.tb_search_hint)
    TextBannerView tb_search_hint;
    private MainFragmentPresenter mMainFragmentPresenter;
    /**
     * Posted on the toolbar until its height is measured; running after layout lets
     * getMeasuredHeight return a real value that setViewPagerPadding can use.
     */
    private Runnable mViewPagerPaddingRunnable = new Runnable() {
        @Override
        public void run() {
            if (llMainUpToolBar != null) {
                llMainUpToolBarHeight = llMainUpToolBar.getMeasuredHeight();
                setViewPagerPadding();
            }
        }
    };
    /**
     * Measured toolbar height in pixels, 0 until the first layout pass. It is used both for the
     * pager padding and as the scroll distance over which the header fades in.
     */
    private int llMainUpToolBarHeight;
    /**
     * Comic whose name the search banner currently shows, handed to SearchActivity when the search
     * box is tapped; null until a suggestion line has been shown or tapped.
     */
    private ComicInfoBean mSearchRecommendComic;
    /**
     * Count of leading fixed pages (1 or 2) in mFragments; findFragmentByChannelId starts its
     * search after them so a fixed page is never matched as a channel page.
     */
    private int defaultChannelNum = 0;
    /**
     * Hot search suggestions; null or empty makes the banner show the default hint.
     */
    private List<ComicInfoBean> mSearchRecommendComicList;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ism_fragment_home);
        // The presenter is created first so op data starts loading at once for the current screen
        // name.
        createPresenter();
        // Sets the toolbar top margin and schedules a height measurement; checkViewPagerPadding
        // then either waits for that height through its own posted runnable or uses it at once.
        initStatusBar();
        checkViewPagerPadding();
        setUpTabTripTypeface();
        // Starts with the white icon set to match the transparent header.
        changeGenderIcon(true);
        v_home_rb_float_bar.assignScreenName(getScreenName());
    }

    @Override
    protected void observeSourceData() {
        super.observeSourceData();
        // Only stores the flag; the header and padding pick it up the next time setToolBarView or
        // setViewPagerPadding runs, such as on the next tab change or scroll message.
        StateEventModel.getInstance().getUnlockChanged().observe(getViewLifecycleOwner(), isShow -> {
            setBlackFont(isShow);
        });
        observerTodaySign();
        // Each change of this count re-runs the feedback check and reloads op data for the current
        // tab's screen name.
        UserManager.getInstance().getCountLiveData().observe(getViewLifecycleOwner(), count -> {
            // 判断是否有最新的反馈消息
            FeedbackToastHelper.checkLatestFeedback();
            v_home_rb_float_bar.assignScreenName(getScreenName());
            mMainFragmentPresenter.loadOposData(getScreenName());
        });
    }

    private void observerTodaySign() {
        // Any emission of sign data, whatever its content, marks today as signed and re-evaluates
        // whether the floating bar is shown.
        SignManager.getInstance().getSignData().observe(getViewLifecycleOwner(), signBean -> {
            v_home_rb_float_bar.setSignToday(true);
            v_home_rb_float_bar.updateFloatingVisibility();
        });
    }

    private void setBlackFont(boolean isBlackFont) {
        this.isBlackFont = isBlackFont;
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // mTabIndex still holds the previous page here, so PageInfoManager receives the
                // old and the new fragment; it must be updated only after this call.
                PageInfoManager.get().onPageChanged(CollectionUtils.getItem(mFragments, mTabIndex),
                        CollectionUtils.getItem(mFragments, position));
                mTabIndex = position;
                // Recomputes padding and toolbar style for the new tab and reports a page view,
                // then reports the channel click with the labels currently visible in the strip.
                onTabSelected();
                reportChannelClickExpos();
            }
        });
        // Subscribes to message type 1 from HomeListHelper, which onMessageReceive treats as a
        // scroll offset; onDestroy unregisters it.
        ServiceLocator.get(HomeListHelper.class).register(this, new int[]{1});
    }

    private void checkViewPagerPadding() {
        // While the toolbar is unmeasured, the runnable is posted to run after layout. Once a
        // height is known, any pending runnable is cancelled and dropped, and later calls apply
        // the padding directly.
        if (llMainUpToolBarHeight == 0) {
            llMainUpToolBar.post(mViewPagerPaddingRunnable);
        } else {
            llMainUpToolBar.removeCallbacks(mViewPagerPaddingRunnable);
            mViewPagerPaddingRunnable = null;
            setViewPagerPadding();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The recommend and update fragments are created on the first resume only. Channel tabs
        // are refreshed when the channel callback runs checkPagerFragmentData.
        if (!hasInitFragment()) {
            initFragments();
        }
        // Channel data is requested on every resume without a forced refresh; its callback
        // rebuilds the tabs and reports the displayed channels.
        getChannelData(false);
        mMainFragmentPresenter.loadHaveSetCovers();
        // Search hints are reset now and again when suggestions arrive.
        searchSuggestion();
        v_home_rb_float_bar.updateFloatingVisibility();
        if (tb_search_hint != null) {
            tb_search_hint.startViewAnimator();
        }
    }

    @Override
    public void onDestroyView() {
        // The padding runnable may still be queued on the toolbar; removing it keeps it from
        // running against a destroyed view.
        if (llMainUpToolBar != null && mViewPagerPaddingRunnable != null) {
            llMainUpToolBar.removeCallbacks(mViewPagerPaddingRunnable);
        }
        if (v_home_rb_float_bar != null) {
            v_home_rb_float_bar.removeContainerViews();
        }
        mMainFragmentPresenter.onDestroy();
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Tab 0 is skipped and the index must lie within the fragment list; only the three page
        // types with autoplay are told to stop it.
        if ((mTabIndex != 0) && (mFragments.size() > mTabIndex) && mTabIndex >= 0) {
            if (mFragments.get(mTabIndex) instanceof RecommendFragment) {
                ((RecommendFragment) mFragments.get(mTabIndex)).setUserVisibleAutoPlay(false);
            } else if (mFragments.get(mTabIndex) instanceof HomeTabFragment) {
                ((HomeTabFragment) mFragments.get(mTabIndex)).setUserVisibleAutoPlay(false);
            } else if (mFragments.get(mTabIndex) instanceof HomeWallpaperTabFragment) {
                ((HomeWallpaperTabFragment) mFragments.get(mTabIndex)).setUserVisibleAutoPlay(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops this fragment from HomeListHelper so scroll messages stop arriving once it is
        // destroyed.
        ServiceLocator.get(HomeListHelper.class).unregister(this);
        ServiceLocator.get(NoticeWelfareLogic.class).removeListener(this);
        if (mMainFragmentPresenter != null) {
            mMainFragmentPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    public void selectedTabPage(final String location, final long delayTime) {
        // If the pager or pages are not ready, or location is empty, the request is retried after
        // delayTime; a delay of 0 or less drops it.
        if (viewPager == null || mFragments.isEmpty() || TextUtils.isEmpty(location)) {
            if (delayTime > 0) {
                delaySelectedTabPage(location, delayTime);
            }
            return;
        }
        // Only the two update locations are handled. They switch to the first page and forward the
        // location so UpdateFragment can choose its own sub-tab; any other location is ignored.
        if ("update_recommend".equals(location) || "update_today".equals(location)) {
            viewPager.setCurrentItem(0);
            Fragment fragment = mFragments.get(0);
            if (fragment instanceof UpdateFragment) {
                ((UpdateFragment) fragment).selectedTabPage(location);
            }
        }
    }

    private void delaySelectedTabPage(final String location, long delayTime) {
        // Bound to the fragment lifecycle so the timer ends with it; the retry passes delay 0, so
        // a pager that is still not ready does not schedule another delay.
        RxUtils.intervalMillisOnMain(delayTime).as(bindLifecycle()).subscribe(new RxUtils.EmptyConsumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                super.accept(aLong);
                selectedTabPage(location, 0);
            }
        });
    }

    private void initFragments() {
        // Both fixed pages must exist before addDefaultChannel adds them at the front. The
        // recommend page gets the listener that reloads floating-bar op data.
        recommendFragment = RecommendFragment.newInstance();
        recommendFragment.setRefreshHomeRBFloatListener(mRefreshMainOpListener);
        updateFragment = UpdateFragment.newInstance();
        resetTabStripStyle();
        addDefaultChannel();
        setPagerAdapter();
    }

    private void createPresenter() {
        mMainFragmentPresenter = new MainFragmentPresenter(this);
        mMainFragmentPresenter.attachView(this);
        // Uses the screen name of the current tab, or the default recommend name while no pages
        // exist yet.
        mMainFragmentPresenter.loadOposData(getScreenName());
    }

    private void initStatusBar() {
        // The toolbar is pushed down by the status bar height, and the placeholder view below is
        // sized to the same height so it can be tinted along with the header.
        statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams relativeParams = (FrameLayout.LayoutParams) llMainUpToolBar.getLayoutParams();
        relativeParams.setMargins(0, statusBarHeight, 0, 0);
        llMainUpToolBar.setLayoutParams(relativeParams);
        llMainUpToolBar.post(() -> {
            // The view may already be gone when the posted task runs.
            if (llMainUpToolBar == null) {
                return;
            }
            // This height excludes the status-bar top margin, because setViewPagerPadding adds
            // statusBarHeight separately.
            llMainUpToolBarHeight = llMainUpToolBar.getMeasuredHeight();
        });

        mStatusBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mStatusBar.getLayoutParams();
        params.height = statusBarHeight;
        mStatusBar.setLayoutParams(params);
        mStatusBar.setBackgroundResource(R.drawable.shape_transparent);
    }

    @Override
    public void checkStatusBarHeightChange(boolean changed) {
        super.checkStatusBarHeightChange(changed);
        // Only a real change re-applies the margin and the placeholder height.
        if (changed) {
            initStatusBar();
        }
    }

    private void resetTabStripStyle() {
        if (mTabStrip == null) {
            return;
        }
        mTabStrip.setZoomMax(TABSTRIP_ZOOM);
        mTabStrip.setTabBackground(R.color.transparent);
    }

    private void resetCurrentIndex() {
        // Tabs past the second may not exist after the list is rebuilt, so the index falls back to
        // 1 and the header becomes transparent again; indexes 0 and 1 are kept.
        if (mTabIndex > 1) {
            mHeaderAlpha = 0;
            mTabIndex = 1;
        }
    }

    private void resetSearchBarHintContent() {
        if (tb_search_hint == null) {
            return;
        }
        // The animator is stopped before new data is set and restarted afterwards, so the banner
        // starts over with the new list.
        tb_search_hint.stopViewAnimator();
        List<String> datas = new ArrayList<>();
        // With no suggestions the banner shows one default hint. Otherwise it shows one line per
        // comic name in list order, so banner index i maps to list item i.
        if (CollectionUtils.isEmpty(mSearchRecommendComicList)) {
            datas.add(getString(R.string.search_hint));
        } else {
            for (ComicInfoBean comic : mSearchRecommendComicList) {
                datas.add(comic.comic_name);
            }
        }
        tb_search_hint.setDatas(datas);
        tb_search_hint.startViewAnimator();

        tb_search_hint.setTextBannerItemChangeListener(new OnBannerItemChangeListener() {

            @Override
            public void onItemChanged(int index) {
                // Keeps mSearchRecommendComic in step with the line shown, so tapping the search
                // box opens search for that comic.
                if (CollectionUtils.isNotEmpty(mSearchRecommendComicList)) {
                    mSearchRecommendComic = mSearchRecommendComicList.get(index);
                }
            }
        });
        tb_search_hint.setItemOnClickListener(new OnBannerItemClickListener() {

            @Override
            public void onItemClick(String s, int position) {
                if (CollectionUtils.isNotEmpty(mSearchRecommendComicList)) {
                    mSearchRecommendComic = mSearchRecommendComicList.get(position);
                }
                // Takes the same path as tapping the search box, including the click report, with
                // the comic just selected.
                flSearch.callOnClick();//也进入搜索页
            }
        });
    }

    private void changeDataSourceStyle(int style) {
        // Choosing the active style does nothing. Otherwise the style is saved first, because the
        // icons read it and the channel data is then reloaded.
        if (style == DataSourceManager.getInstance().getStyle()) {
            return;
        }
        DataSourceManager.getInstance().setStyle(style);
        changeGenderIcon(true);
        resetTabStripStyle();
        // The index is clamped and the pages are cut back to the fixed ones. The toolbar is
        // refreshed, then channel data is reloaded to add channel pages back.
        resetCurrentIndex();
        addDefaultChannel();
        setPagerAdapter();
        onTabSelected();
        getChannelData(false);
        mMainFragmentPresenter.loadHaveSetCovers();
        if (getActivity() != null) {
            ComicDataSourceStyleFinishDialog sourceStyleFinishDialog =
                    new ComicDataSourceStyleFinishDialog(getActivity(), style);
            sourceStyleFinishDialog.show();
        }
    }

    /**
     * Picks one of six icons. The first style, the second style or neither chooses the icon, each
     * with a white variant for the transparent header and a dark one for the white header.
     */
    private void changeGenderIcon(boolean isWhite) {
        if (isWhite) {
            if (DataSourceManager.getInstance().isStyleSecond()) {
                ivGender.setImageResource(R.mipmap.icon_data_source_style_girl_white);
            } else if (DataSourceManager.getInstance().isStyleFirst()) {
                ivGender.setImageResource(R.mipmap.icon_data_source_style_boy_white);
            } else {
                ivGender.setImageResource(R.mipmap.icon_data_source_style_unknown_white);
            }
        } else {
            if (DataSourceManager.getInstance().isStyleSecond()) {
                ivGender.setImageResource(R.mipmap.icon_data_source_style_girl_dark);
            } else if (DataSourceManager.getInstance().isStyleFirst()) {
                ivGender.setImageResource(R.mipmap.icon_data_source_style_boy_dark);
            } else {
                ivGender.setImageResource(R.mipmap.icon_data_source_style_unknown_dark);
            }

        }
    }

    private void setPagerAdapter() {
        mTabStrip.setTitles(mTabList);
        // The offscreen limit is raised to the page count so every tab stays created and keeps its
        // state when swiped away; with no pages it is left alone.
        if (mFragments.size() > 0) {
            if (viewPager.getOffscreenPageLimit() != mFragments.size()) {
                viewPager.setOffscreenPageLimit(mFragments.size());
            }
        }
        // The first call creates the adapter and binds the tab strip to it; later calls hand the
        // rebuilt list to the existing adapter.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new BaseFragmentAdapter2(this, mFragments));
            mTabStrip.setViewPager(viewPager);
        } else if (viewPager.getAdapter() instanceof BaseFragmentAdapter2) {
            ((BaseFragmentAdapter2) viewPager.getAdapter()).setFragments(mFragments);
        }
        // Moves to mTabIndex without animation after the adapter changes.
        setCurrentPage();
    }

    private void setCurrentPage() {
        // An out-of-range index is ignored, leaving the pager on its current page.
        if (mTabList != null && viewPager != null && (mTabList.size() > mTabIndex) && (mTabIndex >= 0)) {
            if (viewPager.getCurrentItem() != mTabIndex) {
                viewPager.setCurrentItem(mTabIndex, false);
            }
        }
    }

    private void setUpTabTripTypeface() {
        mTabStrip.setTypeface(ComicUtils.getDefaultTypeface(mActivity), Typeface.NORMAL);
    }

    private void setUpTransparentHeaderStyle() {
        if (mHeaderAlpha > 0) {
            // Alpha in 0..1 becomes an 8-bit channel rounded to nearest. For example, 0.5 gives
            // (int)(127.5 + 0.5) = 128, so the header fades toward white as the list scrolls.
            llMainUpToolBar.setBackgroundColor(Color.argb((int) (mHeaderAlpha * 255 + 0.5f), 255, 255, 255));
            mStatusBar.setBackgroundColor(Color.argb((int) (mHeaderAlpha * 255 + 0.5f), 255, 255, 255));
        } else {
            llMainUpToolBar.setBackgroundResource(R.drawable.shape_transparent);
            mStatusBar.setBackgroundResource(R.drawable.shape_transparent);
        }
        changeGenderIcon(true);
        ivSearch.setImageResource(R.mipmap.icon_main_search);

        flSearch.setBackgroundResource(R.drawable.shape_corner_12_4dffffff);
        ivTabMore.setImageResource(R.drawable.ic_home_tab_more_white);
        tb_search_hint.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        // Reapplies the banner data after its colour change, which also restarts the banner
        // animation.
        resetSearchBarHintContent();
        mTabStrip.setTextColorResource(R.color.colorWhite);
        mTabStrip.setSelectedTextColorResource(R.color.colorWhite);
        mRankView.setImageResource(R.mipmap.icon_rank_white);
        mClassifyView.setImageResource(R.mipmap.icon_classify_white);
        mTabStrip.setSelectedFontFamily("sans-serif-medium", true);
    }

    private void setUpWhiteHeaderStyle() {
        // With isBlackFont the header is opaque white regardless of scroll. Otherwise it follows
        // the scroll alpha, and zero alpha gives opaque white, since this style is also chosen at
        // zero alpha on tab 0 and the "动态漫" tab.
        if (isBlackFont) {
            llMainUpToolBar.setBackgroundResource(R.drawable.shape_white);
            mStatusBar.setBackgroundResource(R.drawable.shape_white);
        } else {
            if (mHeaderAlpha > 0) {
                llMainUpToolBar.setBackgroundColor(Color.argb((int) (mHeaderAlpha * 255 + 0.5f), 255, 255, 255));
                mStatusBar.setBackgroundColor(Color.argb((int) (mHeaderAlpha * 255 + 0.5f), 255, 255, 255));
            } else {
                llMainUpToolBar.setBackgroundResource(R.drawable.shape_white);
                mStatusBar.setBackgroundResource(R.drawable.shape_white);
            }
        }
        changeGenderIcon(false);

        flSearch.setBackgroundResource(R.drawable.shape_corner_12_4de4e4e4);
        tb_search_hint.setTextColor(ContextCompat.getColor(getContext(), R.color.color_c3c3c3));
        resetSearchBarHintContent();
        ivSearch.setImageResource(R.mipmap.icon_main_search_gray);

        mTabStrip.setTextColorResource(R.color.themeBlack6);
        mTabStrip.setSelectedTextColorResource(R.color.themeBlack3);

        ivTabMore.setImageResource(R.drawable.ic_home_tab_more_gray);
        // Rank and classify icons follow the same three-way style choice as the gender icon.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            mRankView.setImageResource(R.mipmap.icon_rank_girl_dark);
            mClassifyView.setImageResource(R.mipmap.icon_classify_girl_dark);
        } else if (DataSourceManager.getInstance().isStyleFirst()) {
            mRankView.setImageResource(R.mipmap.icon_rank_boy_dark);
            mClassifyView.setImageResource(R.mipmap.icon_classify_boy_dark);
        } else {
            mRankView.setImageResource(R.mipmap.icon_rank_unknown_dark);
            mClassifyView.setImageResource(R.mipmap.icon_classify_unknown_dark);
        }
    }

    /**
     * Status bar height in pixels from getStatusBarHeight, also used as the toolbar's top margin.
     */
    private int statusBarHeight;

    private void setViewPagerPadding() {
        if (viewPager == null) {
            return;
        }
        //更新页和动态漫页在工具栏下方留出空间
        if (mTabIndex == 0 || mTabIndex == mTabList.indexOf("动态漫")) {
            // If there is no "动态漫" tab, indexOf returns -1, so only tab 0 takes this branch. The
            // padding equals status bar plus toolbar height, for example 24 + 120 = 144 px, so
            // page content starts below the header instead of behind it.
            if (viewPager.getPaddingTop() != (statusBarHeight + llMainUpToolBarHeight)) {
                viewPager.setPadding(0, (statusBarHeight + llMainUpToolBarHeight), 0, 0);
            }
        } else {
            // Other tabs draw under the transparent header with no padding, unless isBlackFont
            // makes the header opaque; then they are padded like the update tab. Comparing with
            // the current padding avoids redundant layout requests.
            if (!isBlackFont && viewPager.getPaddingTop() != 0) {
                viewPager.setPadding(0, 0, 0, 0);
            } else if (isBlackFont && viewPager.getPaddingTop() != (statusBarHeight + llMainUpToolBarHeight)) {
                viewPager.setPadding(0, (statusBarHeight + llMainUpToolBarHeight), 0, 0);
            }
        }
    }

    private void getChannelData(boolean needRefresh) {
        // Both outcomes report the displayed channels, but only success rebuilds the pages, so a
        // failure keeps the current ones.
        ChannelCache.getInstance().getChannelData(getActivity(), this, needRefresh, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean model) {
                checkPagerFragmentData();
                reportChannelDisplay();
            }

            @Override
            public void onFail(Throwable e) {
                reportChannelDisplay();
            }
        });
    }

    /**
     * 检查聚合页网络返回的频道数据和本地的频道fragment
     */
    private void checkPagerFragmentData() {
        if (!hasInitFragment()) {
            initFragments();
        }
        // Snapshot of the current pages taken before addDefaultChannel clears mFragments, so
        // channel pages that still exist can be reused instead of recreated.
        List<Fragment> cacheFragments = new ArrayList<>(mFragments);
        addDefaultChannel();
        // Channel entries at index 0 and 1 are skipped, and the fixed pages added above take the
        // leading slots. Each remaining channel adds its title and then its page, keeping both
        // lists aligned.
        for (int i = 2; i < ChannelCache.getInstance().getMyChannelBeanList().size(); i++) {//default from index=2
            HomeChannelBean channelBean = ChannelCache.getInstance().getMyChannelBeanList().get(i);
            mTabList.add(channelBean.channelName);
            Fragment fragment = findFragmentByChannelId(channelBean, cacheFragments);
            addChildFragment(fragment);
        }
        setPagerAdapter();
        // The more-channels button is shown only when there are more than three tabs; INVISIBLE
        // keeps its space in the layout.
        if (mTabList.size() > 3) {
            ivTabMore.setVisibility(View.VISIBLE);
        } else {
            ivTabMore.setVisibility(View.INVISIBLE);
        }
    }

    private Fragment findFragmentByChannelId(HomeChannelBean channelBean, List<Fragment> cacheFragments) {
        // Searches the snapshot after the fixed pages for a fragment whose arguments carry this
        // channel id; when none matches, a new page is created.
        for (int i = defaultChannelNum; i < cacheFragments.size(); i++) {
            Fragment fragment = cacheFragments.get(i);
            if (fragment != null && fragment.getArguments() != null
                    && fragment.getArguments().getInt("intent_tab_channel_id") == channelBean.channelId) {
                return fragment;
            }
        }
        return createFragment(channelBean);
    }

    private Fragment createFragment(HomeChannelBean channelBean) {
        Fragment fragment;
        // The page type is chosen by channel name: "壁纸" and "动态漫" get dedicated fragments and
        // every other name gets a HomeTabFragment.
        if ("壁纸".equals(channelBean.channelName)) {
            fragment = HomeWallpaperTabFragment.newInstance(channelBean.channelName, channelBean.channelId);
        } else if ("动态漫".equals(channelBean.channelName)) {
            fragment = HomeCartoonVideoFragment.newInstance(channelBean.channelName, channelBean.channelId);
        } else {
            fragment = HomeTabFragment.newInstance(channelBean.channelName, channelBean.channelId);
        }
        return fragment;
    }

    private void addChildFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Every page that accepts it shares one RecycledViewPool, created on first need, so item
        // views released by one tab can be reused by another.
        if (fragment instanceof SharedRecyclerPoolAware) {
            SharedRecyclerPoolAware sharedRecyclerPoolAware = (SharedRecyclerPoolAware) fragment;
            if (shareRecycledViewPool == null) {
                shareRecycledViewPool = new RecyclerView.RecycledViewPool();
            }
            sharedRecyclerPoolAware.setShareRecyclerViewPool(shareRecycledViewPool);
        }
        mFragments.add(fragment);
    }

    private RecyclerView.RecycledViewPool shareRecycledViewPool;

    private void addDefaultChannel() {
        // Both lists are cleared and refilled together with only the fixed pages: "更新" first, then
        // "推荐" when the preference is on (default true). defaultChannelNum ends at 2 or 1 to
        // match.
        mFragments.clear();
        mTabList.clear();
        defaultChannelNum = 0;
        mTabList.add("更新");
        addChildFragment(updateFragment);
        defaultChannelNum +=1;
        if (PreferenceUtils.getBoolean(AppConstants.saveOpenCommendKey, true, getContext())) {
            addChildFragment(recommendFragment);
            mTabList.add("推荐");
            defaultChannelNum += 1;
        } else {
            if (mTabList.contains("推荐")) {
                mFragments.remove(recommendFragment);
                mTabList.remove("推荐");
                defaultChannelNum -= 1;
            }
        }
    }


    private boolean hasInitFragment() {
        // Mirrors addDefaultChannel: the recommend page is only required when the preference shows
        // it.
        if (PreferenceUtils.getBoolean(AppConstants.saveOpenCommendKey, true, getContext())) {
            return recommendFragment != null && updateFragment != null;
        }
        return updateFragment != null;
    }

    /**
     * 统计频道点击曝光
     */
    private void reportChannelClickExpos() {
        String tabName = getTabName(mTabIndex);
        // Nothing is reported when no tab is visible enough to count.
        if (CollectionUtils.isEmpty(getLabelTypeExpos())) {
            return;
        }

        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                .setScreenName(getScreenName())
                .setElementContent(tabName)
                .setSectionParams(SectionReportParams.obtainBuilder().setLabels(getLabelTypeExpos()).build())
                .setTname(Tname.label_click)
                .build());
    }

    /**
     * 首页频道参数
     */
    private void reportChannelDisplay() {
        // Joins tab titles with "|" and drops the trailing separator, so ["更新", "推荐", "X"] gives
        // "更新|推荐|X"; with no tabs an empty string is reported.
        StringBuffer buffer = new StringBuffer();
        if (mTabList != null && !mTabList.isEmpty()) {
            for (String s : mTabList) {
                buffer.append(s).append("|");
            }
            if (buffer.length() > 1) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
        }
        ReportHelper.getInstance().trackEvent(RecordTrackEventType.ReportEventLabelDisplay,
                ReportParams.obtainBuilder()
                        .setScreenName(ResourceUtils.getString(R.string.main_recommend))
                        .setLabelContent(buffer.toString())
                        .setTname(Tname.label_display).build());
    }

    private String getTabName(int tabIndex) {
        return CollectionUtils.getItem(mTabList, tabIndex);
    }

    /**
     * 切换频道后刷新工具栏并上报页面
     */
    private void onTabSelected() {
        checkViewPagerPadding();
        setToolBarView();
        ReportHelper.getInstance().reportPageView(ReportParams.obtainBuilder().setScreenName(getScreenName()).setPageView(true).build());
    }

    private void dealwithChannelToMain(final int tabIndex, boolean needChannelUpdate, boolean needTabReset) {
        // The new index is set first so the rebuild or setCurrentPage below moves the pager to it.
        mTabIndex = tabIndex;
        // A channel edit rebuilds the pages and marks the channels as personalized, then saves
        // them locally and uploads them. Without an edit, needTabReset only switches to the chosen
        // tab.
        if (needChannelUpdate) {
            UserManager.getInstance().resetMaleTabFlag();
            ChannelCache.getInstance().setHasPersonalized(true);
            checkPagerFragmentData();//检查pager的更新数据，包括本地数据和网络缓存数据
            ChannelCache.getInstance().saveChannelData();
            ChannelCache.getInstance().uploadChannelData();
            //频道发生修改进行展示打点属性上报
            reportChannelDisplay();
        } else if (needTabReset) {
            setCurrentPage();
        }
    }

    private void goToChannelFragment() {
        // No dialog opens until channel data has loaded; the dialog's dismiss result is applied
        // through dealwithChannelToMain.
        if (!ChannelCache.getInstance().hasData()) {
            return;
        }
        FragmentManager manager = getActivity().getSupportFragmentManager();
        HomeChannelDialogFragment channelPageFragment = HomeChannelDialogFragment.getInstance(mTabIndex);
        channelPageFragment.setOnChannelPageDismissListener(new HomeChannelDialogFragment.OnChannelPageDismissListener() {
            @Override
            public void onPageDismissed(int newTabIndex, boolean needChannelUpdate, boolean needTabReset) {
                dealwithChannelToMain(newTabIndex, needChannelUpdate, needTabReset);
            }
        });
        channelPageFragment.show(manager, "HomeChannelDialogFragment");
    }

    @Override
    public void homeRBFloatingEntryResponse(OposDozenDataResponse response) {
        if(v_home_rb_float_bar != null){
            v_home_rb_float_bar.setHomeRBFloatingEntryResponse(response);
        }
    }

    @Override
    public void officialLoudspeakerResponse(OposDozenDataResponse response) {
        // Only a response with this stand name and at least one item is used; its first item is
        // handed to NoticeWelfareLogic.
        if (response != null && "OfficialLoudspeaker".equals(response.standUniqueName)
                && CollectionUtils.isNotEmpty(response.data)) {
            ServiceLocator.get(NoticeWelfareLogic.class).setXnOpInfo(CollectionUtils.getItem(response.data, 0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (intent == null) {
            return;
        }
        // Events arrive on the main thread through EventBus, and only these three actions are
        // handled.
        String action = intent.getAction();
        switch (action) {
            case "ACTION_FONT_CHANGE":
                setUpTabTripTypeface();
                changeFont();
                break;
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                v_home_rb_float_bar.reloadSignStatus();
                break;
            case "ACTION_REFRESH_CHANNEL":
                // A forced channel refresh is only requested while the cache holds no channels.
                if (!ChannelCache.getInstance().hasChannel()) {
                    getChannelData(true);
                }
                break;
        }
    }

    public boolean isShowingRecommend() {
        return mTabIndex == 1;
    }

    @Override
    public void onMessageReceive(Object src, int type, Object... var) {
        // var[1] carries the list scroll offset. Alpha is (dy - 30) / toolbar height, clamped to
        // 0..1: with a 120 px toolbar, dy 90 gives 0.5 and dy 10 gives 0, while Integer.MAX_VALUE
        // always gives 1.
        if (src instanceof HomeListHelper && type == 1 && var != null && (var.length > 1)) {
            int dy = (int) var[1];
            int position = 30;
            float aFloat = (dy - position) / (float) llMainUpToolBarHeight;
            if (Integer.MAX_VALUE == dy) {
                aFloat = 1;
            }
            if (aFloat > 1) {
                aFloat = 1;
            } else if (aFloat < 0) {
                aFloat = 0;
            }
            // An unchanged alpha skips restyling, which would otherwise run on every scroll
            // message.
            if (mHeaderAlpha == aFloat) {
                return;
            }

            mHeaderAlpha = aFloat;
            // Styling needs the fragment attached, since it uses getActivity and getContext.
            if (isAdded()) {
                setToolBarView();
            }
        }
    }

    private void setToolBarView() {
        if (llMainUpToolBar == null) {
            return;
        }
        if (isWhiteFont()) {
            // The last argument differs between the two header styles, so the status bar mode
            // follows the header.
            StatusBarUtils.setStatusBarMode(getActivity(), true, false);
            setUpTransparentHeaderStyle();
        } else {
            StatusBarUtils.setStatusBarMode(getActivity(), true, true);
            setUpWhiteHeaderStyle();
        }
    }

    /**
     * 顶部未变白且不在更新页、动态漫页时使用白色字体
     */
    public boolean isWhiteFont() {
        // With alpha 0.5 on a channel tab and no black-font flag, the header stays transparent.
        // Alpha 0.6 or more, tab 0, the "动态漫" tab or isBlackFont each choose the white header.
        return mHeaderAlpha < ALPHA_SEPARATE
                && mTabIndex != 0
                && mTabIndex != mTabList.indexOf("动态漫")
                && !isBlackFont;
    }

    private void searchSuggestion() {
        // The hint is reset at once with whatever list is held, and again when the request
        // returns; a null result restores the default hint.
        ServiceLocator.get(SearchHelper.class).fetchHotSuggestionRenew(getActivity(), new ResponseCallback<List<ComicInfoBean>>() {
            @Override
            public void onResult(List<ComicInfoBean> resultBean, int errorCode, String errorMessage) {
                super.onResult(resultBean, errorCode, errorMessage);
                mSearchRecommendComicList = resultBean;
                resetSearchBarHintContent();
            }
        });
        resetSearchBarHintContent();
    }

    @OnClick({
            R.id.fl_search,//搜索
            R.id.iv_rank,//排行榜
            R.id.iv_classify,//分类
            R.id.iv_gender,//男女切换
            R.id.iv_tab_more,//频道更多
    })
    public void onViewClicked(View view) {
        // The button is disabled briefly to absorb repeated taps. Every click is reported with the
        // name of the function it opened, or an empty name for an unhandled id.
        ComicUtils.disableViewBriefly(view);
        String clickedFuncName = "";
        switch (view.getId()) {
            case R.id.iv_rank:
                RankActivity.start(view.getContext(), "");
                clickedFuncName = "顶部排行";
                break;
            case R.id.fl_search:
                // Passes the comic shown in the search banner, which may be null.
                SearchActivity.startActivity(getActivity(), mSearchRecommendComic);
                clickedFuncName = "搜索";
                break;
            case R.id.iv_classify:
                ClassifyActivity.startActivity(getActivity(), false, true);
                clickedFuncName = "顶部分类";
                break;
            case R.id.iv_gender:
                showDataSourceStyleSelectDialog(DataSourceManager.getInstance().getStyle());
                clickedFuncName = "男女切换";
                break;
            case R.id.iv_tab_more:
                goToChannelFragment();
                clickedFuncName = "频道更多";
                break;
            default:
                break;
        }
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                .setTname(Tname.main_button_click)
                .setElementContent(clickedFuncName)
                .setScreenName(getScreenName())
                .build());
    }

    private void showDataSourceStyleSelectDialog(int currentStyle) {
        if (getActivity() != null) {
            ComicDataSourceStyleDialog dataSourceStyleDialog =
                    new ComicDataSourceStyleDialog(getActivity(), currentStyle);
            // A choice calls changeDataSourceStyle, which ignores the style that is already
            // active.
            dataSourceStyleDialog.setOnSelectListener(this::changeDataSourceStyle);
            dataSourceStyleDialog.show();
        }
    }

    /**
     * Handed to the recommend page; it reloads op data only when that page reports a refresh is
     * needed.
     */
    private final StateListener mRefreshMainOpListener = new StateListener() {
        @Override
        public void onStateChanged(boolean needRefresh) {
            if (!needRefresh) {
                return;
            }
            if (v_home_rb_float_bar != null) {
                v_home_rb_float_bar.assignScreenName(getScreenName());
            }
            mMainFragmentPresenter.loadOposData(getScreenName());
        }
    };

    @Override
    public String getScreenName() {
        // Uses the default recommend name when there is no page at mTabIndex or the page is not a
        // BaseFragment; otherwise it uses the current tab's own screen name.
        String screenName = ResourceUtils.getString(R.string.main_recommend);
        if (mFragments != null && mFragments.size() > mTabIndex) {
            Fragment fragment = mFragments.get(mTabIndex);
            if (fragment instanceof BaseFragment) {
                screenName = ((BaseFragment) fragment).getScreenName();
            }
        }
        return screenName;
    }

    /**
     * 通知推荐页刷新数据
     */
    public void notifyComicCoverDataSet() {
        // Does nothing before the recommend page has been created.
        if (recommendFragment != null) {
            recommendFragment.notifyDataSetChanged();
        }
    }

    private List<String> getLabelTypeExpos() {
        List<String> labelList = new ArrayList<>();
        if (mTabStrip != null && mTabStrip.getTabsContainer() != null) {
            LinearLayout layoutHoe = mTabStrip.getTabsContainer();
            int itemCount = layoutHoe.getChildCount();
            // A tab counts as exposed only when more than 11 dp of it is visible in the scrolling
            // strip; strip child i is named from mTabList index i.
            int minVisibleWidth = DensityUtils.dp2px(11.0f);
            for (int i = 0; i < itemCount; i++) {
                View child = layoutHoe.getChildAt(i);
                if (ViewUtils.getVisibleWidth(child) > minVisibleWidth) {
                    labelList.add(getTabName(i));
                }
            }
        }
        return labelList;
    }
}
