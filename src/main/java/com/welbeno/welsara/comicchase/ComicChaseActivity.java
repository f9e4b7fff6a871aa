/*
 * Builds an energy-coin unlock-and-return page: an auto-scrolling horizontal marquee of broadcast
 * items loaded in pages of 30, a non-looping carousel of candidate comics whose selected entry
 * fills the price, participant and return-coin fields, the user's coin balance and today's return
 * figures, static background and rules text, and a recharge panel. initParams inflates and binds
 * the layout and sets up the marquee and carousel; bindListeners then runs refreshData, which
 * starts the four presenter loads. Loaded data reaches the views through the public methods
 * showBroadcastList, delayLoadMore, setDynamicInfo, setCoinHave and bindStaticInfo. Event-bus
 * intents and onResume rerun refreshData, and scrolling swaps the two top button icons depending
 * on whether the recharge panel's bottom edge is on screen.
 */
package com.welbeno.welsara.comicchase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.comicchase.adapter.MarqueeRecyclerViewAdapter;
import com.welbeno.welsara.comicchase.adapter.PageBannerAdapter;
import com.welbeno.welsara.comicchase.adapter.ScaleInTransformer;
import com.welbeno.welsara.comicchase.adapter.SmoothScrollLayoutManager;
import com.welbeno.welsara.comicchase.bean.BroadcastContentBean;
import com.welbeno.welsara.comicchase.bean.CandidateInfo;
import com.welbeno.welsara.comicchase.bean.DynamicInfo;
import com.welbeno.welsara.comicchase.bean.StaticInfo;
import com.welbeno.welsara.comicchase.presenter.ComicChasePresenter;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.icartoon.view.other.MNestedScrollView;
import com.welbeno.welsara.shop.view.NoTouchRecyclerView;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import app.report.ReportEvents;
import com.cytatro.utils.DensityUtils;
import annotations.NonNullParam;
import config.UrlConstants;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComicChaseActivity extends BaseMvpSwipeBackActivity<ComicChaseActivity, ComicChasePresenter> {
    /**
     * 头部轮播漫画名称
     */
    @BindView(R.id.marqueeView)
    NoTouchRecyclerView marqueeRecyclerView;
    private SmoothScrollLayoutManager smoothScrollLayoutManager;
    private MarqueeRecyclerViewAdapter marqueeAdapter;
    private PageBannerAdapter pageBannerAdapter;
    /**
     * Page size sent with every loadBroadcast request, both from refreshData, from the
     * scroll-driven load-more and from the delayed retry.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Set by the event bus and read in onResume, so a coin change reported while the page is in
     * the background triggers one reload when it returns.
     */
    private boolean energyCoinDataChanged;
    /**
     * 当前页码
     */
    private int currentPage = 1;
    /**
     * Running total of marquee items received since the last page 1, used to find where the next
     * page should be requested.
     */
    private int loadedCount = 0;
    /**
     * Value of loadedCount when the last load-more was sent; while the two are equal the scroll
     * listener sends nothing, so an empty later page also stops further scroll-driven requests.
     */
    private int lastRequestCount = 0;

    /**
     * 收到轮播数据后才允许延迟重新请求
     */
    private boolean hasPendingRefresh;
    /**
     * 轮播位置下标
     */
    private int currentPosition;
    @BindView(R.id.scrollView)
    MNestedScrollView mScrollView;
    // 顶部图片
    @BindView(R.id.iv_top_bg)
    SimpleDraweeView mTopImage;
    // 今日已返币，全站
    @BindView(R.id.tv_coin_return_today)
    TextView mCoinReturnTodayAll;
    // 今日已返币，我的
    @BindView(R.id.tv_to_income_coin_today)
    TextView mCoinReturnTodayMine;
    // 今日已返币，领取按钮
    @BindView(R.id.iv_to_return_energy_coin)
    ImageView iv_to_return_energy_coin;

    // 个人能量币
    @BindView(R.id.tv_coin_have)
    TextView mCoinHavePersonal;

    // 能量币 top 功能按钮
    @BindView(R.id.cl_energy_coin_unlock_return)
    ConstraintLayout mEnergyCoinUnlockReturnRootView;
    // 解锁返币 按钮
    @BindView(R.id.iv_energy_coin_unlock_return)
    ImageView mEnergyCoinUnlockReturn;
    // 解锁返币标题
    @BindView(R.id.tv_unlock_return_title)
    TextView mUnlockReturnTitle;
    // 动态信息
    // 候选漫画列表
    @BindView(R.id.viewpager)
    BannerViewPagerNew<CandidateInfo> bannerViewPager;
    // 参与次数
    @BindView(R.id.tv_join_people_num)
    TextView mJoinPeopleNum;
    // 解锁返币文案
    @BindView(R.id.tv_return_coin_num)
    TextView mReturnCoinNum;
    // 解锁价/原价
    @BindView(R.id.tv_chapter_unlock_price_percentage)
    TextView mChapterUnlockPricePercentage;
    // 解锁价格
    @BindView(R.id.tv_chapter_unlock_now_price)
    TextView mChapterUnlockNowPrice;
    // 原价
    @BindView(R.id.tv_chapter_unlock_average_price)
    TextView mChapterUnlockAveragePrice;
    // 顶部能量币
    @BindView(R.id.recharge_energy_coin_view)
    RechargeEnergyCoinView mRechargeEnergyCoinView;
    // 参与次数 up icon
    @BindView(R.id.iv_join_times_arrow_up)
    ImageView iv_join_times_arrow_up;
    // 返币数 up icon
    @BindView(R.id.iv_return_coin_arrow_up)
    ImageView iv_return_coin_arrow_up;
    // top 能量币 充值
    @BindView(R.id.iv_energy_coin_depot)
    ImageView mEnergyCoinDepot;
    // 静态信息, 规则
    @BindView(R.id.tv_tips)
    TextView mTips;
    // 疑问号图标
    @BindView(R.id.iv_question)
    ImageView mQuestionImg;
    // up
    @BindView(R.id.iv_chapter_unlock_price_percentage)
    ImageView iv_chapter_unlock_price_percentage;
    // up
    @BindView(R.id.iv_chapter_unlock_now_price)
    ImageView iv_chapter_unlock_now_price;
    /**
     * Remembers the last icon state so updateEnergyCoinIcons runs only when the recharge panel's
     * visibility changes, not on every scroll event.
     */
    private boolean isCoinBarShown;

    /**
     * 根据充值模块是否可见切换顶部两个按钮的图标
     */
    private void updateEnergyCoinIcons(boolean showEnergyCoinIcons) {
        // true gives the depot button its choose image and the unlock button its plain one; false
        // gives the unlock button its choose image and the depot button its plain one.
        mEnergyCoinUnlockReturn.setImageResource(showEnergyCoinIcons ? R.mipmap.energy_coin_bt_unlock : R.mipmap.energy_coin_bt_unlock_shoose);
        mEnergyCoinDepot.setImageResource(showEnergyCoinIcons ? R.mipmap.energy_coin_bt_depot_choose : R.mipmap.energy_coin_bt_depot);
    }

    @Override
    protected Class<ComicChasePresenter> getPresenterClass() {
        return ComicChasePresenter.class;
    }

    /**
     * Launches the page with an intent that carries no extras.
     */
    public static void start(Context context) {
        ComicUtils.startActivity(null, context, new Intent(context, ComicChaseActivity.class));
    }

    private void initBannerViewPager() {
        // Looping is off, so the first and last candidates are real ends and positions map
        // one-to-one onto the data list.
        bannerViewPager.getBannerViewPager().setCanLoop(false);
        // Keeps up to 8 pages alive off screen, shows 78dp of the neighbouring pages, and uses an
        // 8dp page margin (32 / 4 is integer division).
        bannerViewPager.getBannerViewPager()//
                .setOffScreenPageLimit(8)//
                .setRevealWidth(DensityUtils.dp2px(78.0f))//
                .setPageMargin(DensityUtils.dp2px(32 / 4));
        pageBannerAdapter = new PageBannerAdapter(this, getScreenName());
        bannerViewPager.setAdapter(pageBannerAdapter);
        bannerViewPager.getBannerViewPager().setPageTransformer(new ScaleInTransformer(0.8f));
        bannerViewPager.addOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stored so the unlock click and later data rebinds use the candidate the user is
                // looking at.
                currentPosition = position;
                bindCandidateInfo(position);
            }
        });
    }

    /**
     * Resets to page 1 and the first carousel page and shows a zero balance until
     * loadMineEnergyCoin's result arrives; the four presenter loads are independent, so their
     * results may bind in any order.
     */
    private void refreshData() {
        currentPage = 1;
        currentPosition = 0;
        setCoinHave(0);
        presenter.loadBroadcast(currentPage, PAGE_SIZE);
        presenter.loadMineEnergyCoin();
        presenter.loadDynamicInfo();
        presenter.loadStaticInfo();
        mRechargeEnergyCoinView.refreshData();
    }

    private void initMarqueeRecyclerView() {
        // The cast requires the marquee's parent to be a RelativeLayout; the top margin is status
        // bar height plus 7dp, which puts the marquee below the status bar that onAttachedToWindow
        // makes transparent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) marqueeRecyclerView.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight() + DensityUtils.dp2px(7);
        marqueeRecyclerView.setLayoutParams(layoutParams);
        marqueeAdapter = new MarqueeRecyclerViewAdapter(this);
        marqueeAdapter.setHasStableIds(true);
        smoothScrollLayoutManager = new SmoothScrollLayoutManager(this);
        smoothScrollLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        marqueeRecyclerView.setLayoutManager(smoothScrollLayoutManager);
        marqueeRecyclerView.setAdapter(marqueeAdapter);
        // Every item, including the last one, gets the same offset pair of 0 and 33dp with colour
        // 0, so the decoration only spaces the items and draws nothing visible.
        marqueeRecyclerView.addItemDecoration(
                new VerticalItemDecoration.Builder(this)
                        .showLastDivider().color(0).offsetProvider(new FlexibleItemDecoration.PairProvider() {
                    @Override
                    public int[] pairAt(int position, RecyclerView parent) {
                        return new int[]{0, DensityUtils.dp2px(33.0f)};
                    }
                }).build());
        marqueeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull @NonNullParam RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = marqueeAdapter.getLastVisiblePosition();
                /// 防止重复加载
                if (lastRequestCount == loadedCount) {
                    return;
                }
                // Worked case: page 1 brings 30 items, so loadedCount is 30 and lastRequestCount
                // 0; when the last visible position is exactly 27, page currentPage + 1 = 2 is
                // requested and lastRequestCount becomes 30, blocking more requests until page 2
                // raises loadedCount to 60.
                if (lastVisiblePosition == loadedCount - 3) {
                    lastRequestCount = loadedCount;
                    presenter.loadBroadcast(currentPage + 1, PAGE_SIZE);
                }
            }
        });
    }

    /**
     * 绑定动态消息
     */
    private void bindDynamicInfo(DynamicInfo dynamicInfo) {
        List<CandidateInfo> candidateInfoList = dynamicInfo.getCandidate_info_list();
        // Returning here also skips the coin text updates below, so the daily return figures keep
        // their previous values.
        if (candidateInfoList == null) {
            return;
        }
        if (bannerViewPager == null) {
            return;
        }
        List<CandidateInfo> oldData = bannerViewPager.getData();
        // Any empty old list or size mismatch forces a rebind; only equal-size lists go on to the
        // element check below, which depends on CandidateInfo.equals.
        boolean isDiffData = oldData == null || oldData.isEmpty() || oldData.size() != candidateInfoList.size() || candidateInfoList.size() != oldData.size();
        if (!isDiffData) {
            // If every pair is equal, isDiffData stays false and the carousel is left untouched,
            // so a periodic refresh with unchanged candidates keeps the user's current page.
            for (int i = 0; i < candidateInfoList.size(); i++) {
                // 说明数组不一致
                if (!candidateInfoList.get(i).equals(oldData.get(i))) {
                    isDiffData = true;
                    break;
                }
                isDiffData = false;
            }
        }
        // Coin figures are refreshed on every call, whether or not the candidate list changed.
        mCoinReturnTodayAll.setText(getString(R.string.txt_energy_coin_return_today, presenter.formatCoinCount(dynamicInfo.getProfit_total())));
        mCoinReturnTodayMine.setText(presenter.formatCoinCount(dynamicInfo.getPersonal_profit()));
        // INVISIBLE keeps the claim button's space in the layout when personal profit is zero or
        // negative.
        iv_to_return_energy_coin.setVisibility(dynamicInfo.getPersonal_profit() > 0 ? View.VISIBLE : View.INVISIBLE);
        // 数据不一致才更新
        if (isDiffData) {
            // The title is filled in with candidate quantity, and it is only rewritten when the
            // candidate list itself changed.
            String unlockReturnTitle = getString(R.string.txt_tips_comic_num_keep_fill, dynamicInfo.getCandidate_quantity());
            mUnlockReturnTitle.setText(unlockReturnTitle);
            bannerViewPager.setData(candidateInfoList);
            // Rebinds the details for the stored position, which is 0 after refreshData;
            // bindCandidateInfo needs that position to fall inside the new list.
            bindCandidateInfo(currentPosition);
        }
    }

    private void bindCandidateInfo(int position) {
        // No bounds check here: position must be a valid index into the carousel data, which holds
        // for onPageSelected and for bindDynamicInfo while currentPosition is inside the list.
        CandidateInfo candidateInfo = bannerViewPager.getData().get(position);
        int participantQuantity = candidateInfo.getParticipant_quantity();
        int chapterAveragePrice = candidateInfo.getChapter_average_price();
        int chapterUnlockPrice = candidateInfo.getChapter_unlock_price();
        int unlockChapterProfit = candidateInfo.getUnlock_chapter_profit();

        // 原价大于解锁价才显示 up
        iv_chapter_unlock_price_percentage.setVisibility(chapterAveragePrice > chapterUnlockPrice ? View.VISIBLE : View.INVISIBLE);
        iv_chapter_unlock_now_price.setVisibility(chapterAveragePrice > chapterUnlockPrice ? View.VISIBLE : View.GONE);
        iv_join_times_arrow_up.setVisibility(participantQuantity > 0 ? View.VISIBLE : View.INVISIBLE);
        iv_return_coin_arrow_up.setVisibility(unlockChapterProfit > 0 ? View.VISIBLE : View.INVISIBLE);

        // The percentage text comes from presenter.calcGrowthPercent with the average price first
        // and the unlock price second.
        mChapterUnlockPricePercentage.setText(presenter.calcGrowthPercent(chapterAveragePrice, chapterUnlockPrice));
        mReturnCoinNum.setText(String.valueOf(unlockChapterProfit));
        mJoinPeopleNum.setText(presenter.formatCoinCountInt(participantQuantity));
        mChapterUnlockAveragePrice.setText(String.valueOf(candidateInfo.getChapter_average_price()));
        mChapterUnlockNowPrice.setText(String.valueOf(candidateInfo.getChapter_unlock_price()));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mScrollView.setOnScrollListener(new MNestedScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(MNestedScrollView view, int scrollState) {
            }

            @Override
            public void onScrollChanged(MNestedScrollView view, boolean isTouchEvent, int l, int t, int oldl, int oldt) {
                // getHitRect fills the rect with the scroll view's bounds, then
                // getLocalVisibleRect overwrites it with the panel's visible part in the panel's
                // own coordinates and returns false when nothing of it shows, leaving the icon
                // state unchanged.
                Rect scrollBounds = new Rect();
                mScrollView.getHitRect(scrollBounds);
                // 能量币曝光
                if (mRechargeEnergyCoinView.getLocalVisibleRect(scrollBounds)) {
                    // Worked case: for a 400px panel, bottom is 400 once its bottom edge is on
                    // screen, so icons switch to true; with only the top 250px visible, bottom is
                    // 250 and they switch back to false.
                    if (scrollBounds.bottom >= mRechargeEnergyCoinView.getHeight() && !isCoinBarShown) {
                        isCoinBarShown = true;
                        // 从上往下滑动
                        updateEnergyCoinIcons(true);
                    } else if (scrollBounds.bottom < mRechargeEnergyCoinView.getHeight() && isCoinBarShown) {
                        isCoinBarShown = false;
                        // 从下往上滑动
                        updateEnergyCoinIcons(false);
                    }
                }
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // The layout must be inflated and ButterKnife bound before the init methods below, since
        // both read bound views.
        setContentView(R.layout.activity_comic_chase);
        ButterKnife.bind(this);
        initMarqueeRecyclerView();
        initBannerViewPager();
    }

    public void showBroadcastList(List<BroadcastContentBean> beans, int page) {
        // The stored page is what the scroll listener adds one to for its next request.
        this.currentPage = page;
        hasPendingRefresh = true;
        // Page 1 resets both counters so the scroll listener's duplicate check starts over, makes
        // the marquee visible again after a GONE from delayLoadMore, and replaces the data.
        if (page == 1) {
            loadedCount = 0;
            lastRequestCount = 0;
            marqueeRecyclerView.setVisibility(View.VISIBLE);
            marqueeAdapter.setData(beans);
            marqueeRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Integer.MAX_VALUE target gives the smooth scroll no near end point, so
                    // the marquee keeps moving, starting 500ms after the first page is set.
                    marqueeRecyclerView.smoothScrollToPosition(Integer.MAX_VALUE);
                }
            }, 500);
        } else {
            marqueeAdapter.appendItems(beans);
        }
        // beans must be non-null; its size is added for both first and appended pages.
        loadedCount += beans.size();
    }

    public void delayLoadMore(int supportNextCallPage) {
        // A page 1 retry means there is nothing to show yet, so the marquee is hidden until a
        // later first page makes it visible.
        if (supportNextCallPage == 1) {
            marqueeRecyclerView.setVisibility(View.GONE);
        }

        // 只有页面只有一个等待中的请求才会生效
        if (hasPendingRefresh) {
            // Retries the given page after 10 seconds; the flag is cleared only inside the
            // runnable, once the request has been sent.
            marqueeRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loadBroadcast(supportNextCallPage, PAGE_SIZE);
                    hasPendingRefresh = false;
                }
            }, 10000);
        }
    }

    public void bindStaticInfo(StaticInfo staticInfo) {
        // The requested image width is the helper's getScreenHeight value and the height is 1.08
        // times it, truncated: a value of 2000 requests 2000 by 2160.
        int screenWidth = ScreenNotchHelper.getInstance().getScreenHeight();
        int screenHeight = (int) ((float) screenWidth * 1.08);
        // 背景图
        ImageLoader.getInstance().setImage(mTopImage, staticInfo.getBackground_picture_url(), screenWidth, screenHeight);
        // 文案
        mTips.setText(staticInfo.getUnlock_statement());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        com.cytatro.utils.statusbar.StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        com.cytatro.utils.statusbar.StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    @Override
    public boolean isEventBusEnabled() {
        // Turns on event-bus registration so onCanBus receives posted Intents.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Intents without an action are ignored, as are actions other than the two handled below.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            // Only marks the data as stale; the reload happens in onResume.
            case "action_energy_coin_data_change":
                energyCoinDataChanged = true;
                break;
            // Reloads straight away instead of waiting for onResume.
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                refreshData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recharge panel is released after the base class's own teardown.
        mRechargeEnergyCoinView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (energyCoinDataChanged) {
            // Cleared before reloading, so several change events in the background lead to one
            // refresh.
            energyCoinDataChanged = false;
            refreshData();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.imageBack, R.id.fl_detail, R.id.ll_get, R.id.ll_energy_coin, R.id.iv_energy_coin_unlock_return,//
            R.id.iv_energy_coin_depot, R.id.iv_question, R.id.fl_rule, R.id.iv_unlock_now})
    public void onViewClicked(View view) {
        ComicUtils.disableViewForSecond(view);
        switch (view.getId()) {
            case R.id.imageBack:
                finish();
                break;
            case R.id.fl_detail:
            // The detail frame and the coin block both open the coin record page and send the same
            // click report.
            case R.id.ll_energy_coin:
                // 充值记录
                EnergyCoinRecordActivity.start(this);
                ReportEvents.reportActivityClick(getScreenName(), getString(R.string.vip_detail));
                break;
            case R.id.fl_rule:
                //进入规则页面
                WebActivity.startActivity(this, view, UrlConstants.RULE_URL);
                ReportEvents.reportActivityClick(getScreenName(), getString(R.string.rule));
                break;
            case R.id.iv_energy_coin_unlock_return:
                // 滚动到解锁返币区域
                mScrollView.smoothScrollTo(0, mEnergyCoinUnlockReturnRootView.getTop());
                break;
            case R.id.iv_energy_coin_depot:
            case R.id.ll_get:
                // 滚动到充值档次 view
                mScrollView.smoothScrollTo(0, mRechargeEnergyCoinView.getTop());
                break;
            case R.id.iv_question:
                presenter.showPopWindowAnchored(view, this, getString(R.string.txt_energy_coin_pop_tips));
                break;
            case R.id.iv_unlock_now:
                // A null carousel or a null result from safeGet for currentPosition ends the click
                // without opening a comic or reporting.
                if (bannerViewPager == null) {
                    return;
                }
                CandidateInfo candidateInfo = com.cytatro.utils.CollectionUtils.safeGet(bannerViewPager.getData(), currentPosition);
                if (candidateInfo == null) {
                    return;
                }
                ComicUtils.startComicDetailSimple(view, this, candidateInfo.getComic_id(), candidateInfo.getComic_name());
                ReportEvents.reportActivityClick(getScreenName(), getString(R.string.purchase_unlock));
                break;
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // Starts from the hidden-panel icon state before the first load, because no scroll event
        // has run yet.
        isCoinBarShown = false;
        updateEnergyCoinIcons(false);
        refreshData();
        ReportEvents.reportScreenChange(getScreenName());
    }

    private String getScreenName() {
        // The same string serves as the report screen name and is passed to the carousel adapter.
        return ResourceUtils.getString(R.string.buy_more_return_more_screen);
    }

    public void setDynamicInfo(DynamicInfo dynamic) {
        // dynamic must be non-null, since bindDynamicInfo reads its candidate list straight away.
        bindDynamicInfo(dynamic);
    }

    public void setCoinHave(long myCoin) {
        // The balance is formatted by the presenter; refreshData passes 0 to clear the old value.
        mCoinHavePersonal.setText(presenter.formatCoinCount(myCoin));
    }

}
