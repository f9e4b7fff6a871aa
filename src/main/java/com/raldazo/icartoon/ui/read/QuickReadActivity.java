/*
 * Runs a horizontally paged quick-read screen. A RecyclerViewPager shows QuickReadBean pages, one
 * QuickReadView each, which the presenter loads in batches. On each page change the old view is
 * paused and stopped and the new one started, resumed and selected. More data is requested when
 * four or fewer items remain from the current page onward. The activity's own lifecycle is passed
 * to the current view, tracked through currentPosition, currentView, isStopped and
 * lifecycleApplied. Views call back through listener interfaces to show the comic description
 * panel, open the chapter drawer, share or exit, and leaving returns the current comic, page index
 * and chapter as the result.
 */
package com.raldazo.icartoon.ui.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.dialog.TaskUpDialog;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.bar.SystemBarUtils;
import com.cytatro.widget.recyclerView.RecyclerViewPager;
import com.raldazo.icartoon.App;
import com.raldazo.icartoon.common.logic.ComicLogic;
import com.raldazo.icartoon.model.ChapterListItemBean;
import com.raldazo.icartoon.model.ComicBean;
import com.raldazo.icartoon.model.ReadBean;
import com.raldazo.icartoon.service.ServiceHelper;
import com.raldazo.icartoon.ui.read.listener.OnDrawerSlideItemClickListener;
import com.raldazo.icartoon.ui.read.listener.OnDrawerSlideOpenListener;
import com.raldazo.icartoon.ui.read.listener.QuickReadActionListener;
import com.raldazo.icartoon.ui.read.listener.QuickReadComicListener;
import com.raldazo.icartoon.ui.read.listener.QuickReadViewListener;
import com.raldazo.icartoon.ui.read.adapter.QuickReadPagerAdapter;
import com.raldazo.icartoon.ui.read.bean.QuickReadBean;
import com.raldazo.icartoon.ui.read.dialog.QuickReadShareBottomDialog;
import com.raldazo.icartoon.ui.read.helper.QuickReadScrollHelper;
import com.raldazo.icartoon.ui.read.helper.ReadCollectionHelper;
import com.raldazo.icartoon.ui.read.presenter.QuickReadPresenter;
import com.raldazo.icartoon.ui.read.widget.QuickReadComicDescView;
import com.raldazo.icartoon.ui.read.widget.QuickReadView;
import com.raldazo.icartoon.utils.AppUtils;
import com.raldazo.icartoon.utils.screen.ScreenUtils;
import com.raldazo.icartoon.view.dialog.CustomDialog;
import com.raldazo.icartoon.view.progress.ProgressLoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity answers load-more and refresh callbacks from the horizontal refresh layout, and it
 * serves as the view, action and comic listener that the pager adapter calls back into.
 */
public class QuickReadActivity extends BaseMvpSwipeBackActivity<QuickReadActivity, QuickReadPresenter> 
        implements OnLoadMoreListener, OnRefreshListener, 
        QuickReadComicListener, QuickReadViewListener, QuickReadActionListener {

    /**
     * Used both by start() and by openReadActivity(); onActivityResult hands data to the presenter
     * only for this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE = 666;
    private static final String REFERRER_KEY = "INTENT_REFERRER";
    /**
     * Compared against the count of items from the current position to the end; see
     * preloadIfNeeded for a worked case.
     */
    private static final int PRELOAD_THRESHOLD = 4;
    /**
     * Message id for the delayed auto-advance that onDataLoaded posts and onDestroy removes.
     */
    private static final int MSG_SCROLL_NEXT = 17;
    
    @BindView(R.id.viewPager)
    RecyclerViewPager viewPager;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.refreshViewPager)
    SmartRefreshHorizontal mRefreshViewPager;
    @BindView(R.id.viewPagerFooter)
    ClassicsFooter viewPagerFooter;
    @BindView(R.id.quickReadBottomView)
    QuickReadComicDescView quickReadComicDescView;
    @BindView(R.id.viewGuide)
    View viewGuide;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.readChapterSlideView)
    ReadChapterSlideView mReadChapterSlideView;

    private Unbinder unbinder;
    private QuickReadPagerAdapter pagerAdapter;
    private LinearLayoutManager layoutManager;
    private ReadCollectionHelper collectionHelper;
    private QuickReadShareBottomDialog shareDialog;

    private String referrer;
    /**
     * Starts true and becomes false once an empty or null batch arrives, which stops all further
     * preloading.
     */
    private boolean hasMore = true;
    /**
     * True while the pager is dragging or settling; onDataLoaded uses it so it does not
     * auto-advance during a user gesture.
     */
    private boolean isScrolling = false;
    private String currentComicId;
    /**
     * Last page reported by the page-changed listener, which starts at 0; the handler, the preload
     * check and the auto-advance decision all work from it.
     */
    private int currentPosition;
    private QuickReadView previousView;
    /**
     * Cached view of the current page; it may be null when the page's item view was not laid out
     * yet, so most callers run ensureCurrentView first.
     */
    private QuickReadView currentView;
    /**
     * Set in onStop and cleared in onResume; applyLifecycleState uses it to decide whether a
     * late-found view should be started or stopped.
     */
    private boolean isStopped = false;
    /**
     * Once true, applyLifecycleState does nothing; any activity lifecycle callback that reaches a
     * view also sets it, so a view never gets the catch-up pass on top of real callbacks.
     */
    private boolean lifecycleApplied = false;
    private QuickReadScrollHelper scrollHelper;
    /**
     * Comic ids whose description panel was already shown automatically; entries are only ever set
     * to true, so each comic auto-shows at most once per activity instance.
     */
    private Map<String, Boolean> comicPromptShown = new HashMap<>();
    /**
     * Per-comic chapter load flags written by setChapterLoaded; a comic with no entry counts as
     * loaded.
     */
    private Map<String, Boolean> chapterLoadedMap = new HashMap<>();
    /**
     * Only MSG_SCROLL_NEXT is acted on, and currentPosition is read when the message is delivered,
     * not when it was posted; returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL_NEXT) {
                scrollToPosition(currentPosition + 1);
            }
            return false;
        }
    });

    /**
     * Opens the screen for a result under REQUEST_CODE with the referrer as an extra, using the
     * push-up transition.
     */
    public static void start(Activity activity, String referrer) {
        Intent intent = new Intent(activity, QuickReadActivity.class);
        intent.putExtra(REFERRER_KEY, referrer);
        activity.startActivityForResult(intent, REQUEST_CODE);
        activity.overridePendingTransition(R.anim.activity_switch_push_up_in, R.anim.activity_switch_push_up_out);
    }

    /**
     * Sets the bar colours, turns both system bars transparent and clears the light-bar flag, so
     * the reader draws beneath the bars with light icons.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SystemBarUtils.setBarColors(this, ContextCompat.getColor(this, R.color.transparent)
                , ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        SystemBarUtils.setTransparentBars(this, true, true);
        SystemBarUtils.setLightBar(this, false);
    }

    @Override
    protected Class<QuickReadPresenter> getPresenterClass() {
        return QuickReadPresenter.class;
    }

    /**
     * setContentView must come before ButterKnife.bind so the bound fields resolve, and
     * adjustDrawerWidth and initPager need those bound views.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        setContentView(R.layout.activity_quick_read);
        this.unbinder = ButterKnife.bind(this);
        // Allows the window to draw into the display cutout area.
        com.smarx.notchlib.NotchScreenManager.getInstance().setDisplayInNotch(this);
        //保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Starts the app's background service helper when the screen is set up.
        ServiceHelper.start();
        adjustDrawerWidth();
        initPager();
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        initDrawer();
        quickReadComicDescView.setOnViewClickListener(new QuickReadComicDescView.OnViewClickListener() {
            @Override
            public void onCatalogClick(ComicBean bean, ReadBean readBean) {
                mPresenter.trackClick(bean.comic_id, bean.comic_name, readBean != null ? readBean.chapter_topic_id:"", "目录");
                openChapterDrawer(bean, readBean);
            }

            @Override
            public void onReadClick(ComicBean bean, ReadBean readBean) {
                // When currentComicId is set and matches the tapped comic, back handling sets the
                // result and leaves; otherwise a full ReadActivity is launched for that comic.
                if (!TextUtils.isEmpty(currentComicId) && currentComicId.equals(bean.comic_id)) {
                    onBackPressed();
                } else {
                    openReadActivity(bean, readBean);
                }
            }
        });
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the loading view back into progress before retrying, so the error state is
                // replaced while the request runs.
                loadingView.setProgress(true, false, "");
                mPresenter.loadData();
            }
        });
        viewGuide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The guide overlay disappears on the first touch down; returning false lets the
                // touch carry on to the views below.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    viewGuide.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    /**
     * Builds the ReadActivity intent; page index and chapter id go in only when a read position
     * exists, and the chapter id is skipped when empty.
     */
    private void openReadActivity(ComicBean bean, ReadBean readBean) {
        Intent intent = new Intent(mContext, ReadActivity.class);
        intent.putExtra("intent_id", bean.comic_id);
        intent.putExtra("intent_key_page_source", SensorsDataAPI.sharedInstance().getLastScreenUrl());
        intent.putExtra("intent_not_check_user_identity", true);
        intent.putExtra("intent_key_read_prioritytype", "chapter");
        if (readBean != null) {
            intent.putExtra("INTENT_READ_PAGE_INDEX", readBean.pageIndex);
            if (!TextUtils.isEmpty(readBean.chapter_id)) {
                intent.putExtra("intent_chapter_top_id", readBean.chapter_id);
            }
        }
        // Uses the same REQUEST_CODE, so the reader's RESULT_OK data also reaches
        // mPresenter.handleReadResult.
        AppUtils.startActivityForResult(null, this, intent, REQUEST_CODE);
    }

    private void initPager() {
        // Pull-to-refresh is turned off and load-more has no auto-trigger, so the refresh layout
        // loads only when the user pulls past the last page; preloadIfNeeded handles loading
        // ahead.
        mRefreshViewPager.setOnLoadMoreListener(this);
        mRefreshViewPager.setOnRefreshListener(this);
        mRefreshViewPager.setEnableLoadMore(true);
        mRefreshViewPager.setEnableOverScrollBounce(false);
        mRefreshViewPager.setEnableAutoLoadMore(false);
        mRefreshViewPager.setEnableRefresh(false);
        pagerAdapter = new QuickReadPagerAdapter(this);
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        viewPager.setHasFixedSize(true);
        viewPager.setLayoutManager(layoutManager);
        viewPager.setAdapter(pagerAdapter);
        // Reverses the drawing order: with 3 children, i=0 draws child 2 and i=2 draws child 0
        // last, so lower-index pages are drawn on top of later ones where they overlap.
        viewPager.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                return childCount - 1 - i;
            }
        });
        pagerAdapter.setViewListener((QuickReadViewListener) this);
        pagerAdapter.setActionListener((QuickReadActionListener) this);
        pagerAdapter.setComicListener((QuickReadComicListener) this);
        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state counts as scrolling, and an open description panel is hidden
                // as soon as a drag or settle begins.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (quickReadComicDescView != null && quickReadComicDescView.isShowing()) {
                    if (isScrolling) {
                        quickReadComicDescView.hide();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollHelper stays null until initContent creates it, so scroll events before
                // that are ignored.
                if (scrollHelper != null) {
                    scrollHelper.onScrolled(recyclerView);
                }
            }
        });
        viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPosition, int newPosition) {
                // Reselecting the current position, as on the first page, only catches the view up
                // via applyLifecycleState, fills currentView and notifies the presenter; no pause
                // or start pairs are sent.
                if (currentPosition == newPosition ) {
                    applyLifecycleState();
                    ensureCurrentView();
                    mPresenter.onPageSelected(currentView);
                    return;
                }
                currentPosition = newPosition;
                // Either lookup can return null if that item view is not attached; a null
                // currentView is looked up again later through ensureCurrentView.
                previousView = findQuickReadView(oldPosition);
                currentView = findQuickReadView(newPosition);
                // The identity check keeps a view from being paused and stopped right before it is
                // started again when both positions resolve to the same view.
                if (previousView != null && previousView != currentView) {
                    previousView.onViewPause();
                    previousView.onViewStop();
                    // The click-report flag is reset on both the old and the new view so each
                    // visit can report again.
                    previousView.setHadReportComicClick(false);
                }
                if (currentView != null) {
                    currentView.onViewStart();
                    currentView.onViewResume();
                    currentView.onViewSelected();
                    currentView.setHadReportComicClick(false);
                    mPresenter.onPageSelected(currentView);
                }
                // Runs after every real page change, so reaching near the end of the list fetches
                // the next batch without a pull.
                preloadIfNeeded();
            }
        });
    }

    /**
     * Returns 0 when the pager or its adapter is not available.
     */
    private int getPagerItemCount() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            return viewPager.getAdapter().getItemCount();
        }
        return 0;
    }


    @Override
    public void showComicDesc(ComicBean bean, ReadBean readBean) {
        SystemBarUtils.setLightBar(QuickReadActivity.this, true);
        if (quickReadComicDescView != null) {
            quickReadComicDescView.setData(bean, readBean);
            quickReadComicDescView.show();
        }
    }

    @Override
    public void onComicChanged(ComicBean bean, ReadBean readBean) {
        ensureCurrentView();
        if (currentView == null || !TextUtils.equals(currentView.getComicId(), bean.comic_id)) {
            return;
        }
        boolean hasShown = false;
        if (comicPromptShown.containsKey(bean.comic_id)) {
            Boolean shown = comicPromptShown.get(bean.comic_id);
            hasShown = shown != null && shown;
        }
        if (!hasShown && !isComicDescShowing()) {
            comicPromptShown.put(bean.comic_id, true);
            showComicDesc(bean, readBean);
        }
        mPresenter.onCurrentComicChanged();
    }

    @Override
    public void hideComicDesc() {
        SystemBarUtils.setLightBar(QuickReadActivity.this, false);
        if (quickReadComicDescView != null) {
            quickReadComicDescView.hide();
        }
    }

    @Override
    public boolean isComicDescShowing() {
        return quickReadComicDescView != null && quickReadComicDescView.isShowing();
    }

    @Override
    public boolean isCurrentView(QuickReadView view) {
        ensureCurrentView();
        return view == currentView;
    }

    @Override
    public boolean isChapterLoaded(String comicId) {
        // Comics without an entry count as loaded
        if (!chapterLoadedMap.containsKey(comicId)) {
            return true;
        }
        Boolean loaded = chapterLoadedMap.get(comicId);
        return loaded != null && loaded;
    }

    @Override
    public void setChapterLoaded(String comicId, boolean loaded) {
        chapterLoadedMap.put(comicId, loaded);
    }

    @Override
    public void exitPage() {
        onBackPressed();
    }

    @Override
    public void openChapterDrawer(ComicBean bean, ReadBean readBean) {
        if (mReadChapterSlideView != null) {
            mReadChapterSlideView.setData(bean, readBean != null ? readBean.itemBean : null);
            mReadChapterSlideView.setChaterTopId(readBean != null ? readBean.itemBean : null);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void showShareDialog(ComicBean bean, String referrer) {
        showShareBottomDialog(bean, referrer);
    }

    @Override
    public void scrollToNextPage() {
        if (viewPager != null) {
            scrollToPosition(viewPager.getCurrentPosition() + 1);
        }
    }

    @Override
    public void closeReader() {
        onBackPressed();
    }

    /**
     * Brings a view found late into line with the activity state: stopped activities pause and
     * stop it, running ones start, resume and select it. If no view can be found the flag stays
     * false, so the next page-changed call tries again.
     */
    private void applyLifecycleState() {
        if (lifecycleApplied) {
            return;
        }
        ensureCurrentView();
        if (currentView == null) {
            return;
        }
        lifecycleApplied = true;
        if (isStopped) {
            currentView.onViewPause();
            currentView.onViewStop();
        } else {
            currentView.onViewStart();
            currentView.onViewResume();
            currentView.onViewSelected();
        }
    }

    private void initDrawer() {
        // The drawer stays locked closed so it cannot be swiped open; opening it in code unlocks
        // it so it can be swiped shut, and closing locks it again.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (mDrawerLayout != null) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (mDrawerLayout != null) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }
        });
        // The slide view can open or close the drawer itself through this callback.
        mReadChapterSlideView.setOnDrawerSlideOpenListener(new OnDrawerSlideOpenListener() {
            @Override
            public void onSlideOpen(boolean isOpen) {
                if (mDrawerLayout != null) {
                    if (isOpen) {
                        mDrawerLayout.openDrawer(Gravity.START);
                    } else {
                        mDrawerLayout.closeDrawer(Gravity.START);
                    }
                }
            }
        });
        mReadChapterSlideView.setOnDrawerSlideItemClickListener(new OnDrawerSlideItemClickListener() {
            @Override
            public void onItemClick(ChapterListItemBean bean) {
                // A chapter picked in the drawer switches the chapter of the current view, if one
                // can be found.
                ensureCurrentView();
                if (currentView != null) {
                    currentView.switchChapter(bean);
                }
            }
        });
    }

    /**
     * Fills the cache only when it is null; a stale non-null view is kept until the next page
     * change replaces it.
     */
    private void ensureCurrentView() {
        if (currentView == null) {
            currentView = findQuickReadView(currentPosition);
        }
    }

    /**
     * Example: with 10 items loaded, position 6 gives 10-6=4 which is within the threshold and
     * loads, while position 5 gives 5 and does nothing.
     */
    private void preloadIfNeeded() {
        if (hasMore && pagerAdapter.getDataList().size() - currentPosition <= PRELOAD_THRESHOLD) {
            mPresenter.loadData();
        }
    }

    /**
     * Returns null when the position is beyond the data or its item view is not attached; any
     * exception is printed and also gives null.
     */
    private QuickReadView findQuickReadView(int position) {
        try {
            if (pagerAdapter.getDataList().size() > position) {
                View view = layoutManager.findViewByPosition(position);
                return view != null ? view.findViewById(R.id.quickReadView) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void adjustDrawerWidth() {
        if (mReadChapterSlideView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mReadChapterSlideView.getLayoutParams();
        // The drawer takes 282/374 of the screen width; for 1080 px that is 814.33, truncated by
        // the cast to 814.
        params.width = (int) (ScreenUtils.getInstance().getScreenWidth() * 282f / 374f);
        mReadChapterSlideView.setLayoutParams(params);
    }

    /**
     * The referrer reaches the adapter only when the launching intent carries it; the first batch
     * is then requested with the loading view in progress.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        scrollHelper = new QuickReadScrollHelper();
        if (getIntent().hasExtra(REFERRER_KEY)) {
            referrer = getIntent().getStringExtra(REFERRER_KEY);
            pagerAdapter.setReferrer(referrer);
        }
        loadingView.setProgress(true, false, "");
        mPresenter.loadData();
    }

    /**
     * Pulling past the last page requests the next batch.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mPresenter.loadData();
    }

    /**
     * Refresh is disabled in initPager, but if it fires it also requests the next batch.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.loadData();
    }

    /**
     * 数据加载成功回调
     */
    public void onDataLoaded(List<QuickReadBean> list) {
        loadingView.stopProgress();
        if (list == null || list.isEmpty()) {
            mRefreshViewPager.setEnableLoadMore(false);
            mRefreshViewPager.finishLoadMore();
            hasMore = false;
            if (pagerAdapter.getDataList().isEmpty()) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setProgress(false, false, "");
            } else {
                loadingView.setVisibility(View.GONE);
            }
            return;
        }
        // Checked before addData changes the count: with 10 items and currentPosition 9, 9+1
        // equals 10, so after the new items land the pager advances one page 200 ms later, unless
        // a scroll is in progress.
        boolean shouldScrollNext = !isScrolling && (currentPosition + 1) == getPagerItemCount();
        mRefreshViewPager.finishLoadMore();
        loadingView.setVisibility(View.GONE);
        pagerAdapter.addData(list);
        // Scrolls back to the current position so the pager stays on the same page after the
        // insert.
        scrollToPosition(currentPosition);
        if (shouldScrollNext) {
            handler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, 200);
        }
    }

    /**
     * 数据加载失败回调
     */
    public void showLoadError() {
        mRefreshViewPager.finishLoadMore();
        loadingView.stopProgress();
        if (pagerAdapter.getDataList().isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setProgress(false, true, "");
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Any earlier share dialog is destroyed before a new one is built, so only one is live; its
     * action is passed to ComicLogic.handleAction with the comic's id and name.
     */
    private void showShareBottomDialog(ComicBean bean, String referrer) {
        if (shareDialog != null) {
            shareDialog.destroy();
        }
        shareDialog = new QuickReadShareBottomDialog(this, bean, referrer, new QuickReadShareBottomDialog.OnActionListener() {
            @Override
            public void onAction(ComicBean bean) {
                ComicLogic.handleAction(QuickReadActivity.this, bean.comic_id, bean.comic_name);
            }
        });
        shareDialog.show();
    }

    /**
     * Exceptions from smooth scrolling, for example with an out-of-range position, are ignored.
     */
    private void scrollToPosition(int position) {
        try {
            viewPager.smoothScrollToPosition(position);
        } catch (Exception e) {
        }
    }

    /**
     * Releases helpers, adapter, drawer view and dialog, and removes any pending auto-advance so
     * the handler does not scroll the pager after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (collectionHelper != null) {
            collectionHelper.release();
        }
        if (pagerAdapter != null) {
            // The adapter field is set to null after release.
            pagerAdapter.release();
            pagerAdapter = null;
        }
        if (mReadChapterSlideView != null) {
            mReadChapterSlideView.release();
        }
        if (shareDialog != null) {
            shareDialog.destroy();
        }
        handler.removeMessages(MSG_SCROLL_NEXT);
    }

    /**
     * Clears the stopped flag and resumes the current view; setting lifecycleApplied stops a later
     * first-page selection from sending a second start and resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shareDialog != null) {
            shareDialog.onResume();
        }
        isStopped = false;
        ensureCurrentView();
        if (currentView != null) {
            lifecycleApplied = true;
            currentView.onViewResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shareDialog != null) {
            shareDialog.onPause();
        }
        ensureCurrentView();
        if (currentView != null) {
            lifecycleApplied = true;
            currentView.onViewPause();
        }
    }

    /**
     * Setting isStopped first means a view found later through applyLifecycleState gets pause and
     * stop instead of start.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        ensureCurrentView();
        if (currentView != null) {
            lifecycleApplied = true;
            currentView.onViewStop();
        }
    }

    /**
     * Unlike the other callbacks this leaves lifecycleApplied unchanged.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ensureCurrentView();
        if (currentView != null) {
            currentView.onViewStart();
        }
    }

    /**
     * Forwards results to the share dialog and to the cached view without looking the view up,
     * then passes reader results for REQUEST_CODE with RESULT_OK to the presenter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (currentView != null) {
            currentView.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            mPresenter.handleReadResult(data);
        }
    }

    /**
     * Hands a chapter load to the current view; it does nothing when no view can be found.
     */
    public void loadChapterItem(String comicId, ChapterListItemBean bean, int sourceType) {
        ensureCurrentView();
        if (currentView != null) {
            currentView.loadChapter(comicId, bean, sourceType);
        }
    }

    /**
     * Volume down pages forward and volume up pages back in the current view; both keys are
     * consumed even without a view, other keys go to the default handling, and any throwable gives
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    ensureCurrentView();
                    if (currentView != null) {
                        currentView.pageDown();
                    }
                    return true;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    ensureCurrentView();
                    if (currentView != null) {
                        currentView.pageUp();
                    }
                    return true;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public void showTaskDialog() {
        // One ticket is used in the content string, and the title string is formatted with 7.
        int ticketCount = 1;
        String title = App.getInstance().getString(R.string.msg_task_complete3, 7);
        String content = App.getInstance().getString(R.string.msg_task_video_read_ticket, ticketCount);
        TaskUpDialog.showDialog(this, title, content, 2);
    }

    /**
     * The result holding the comic id, page index and chapter item is set before the collect
     * check, so it is present whether the screen closes here or through the dialog's finish().
     * With no current view the activity closes without setting a result.
     */
    @Override
    public void onBackPressed() {
        ensureCurrentView();
        if (currentView != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("KEY_INTENT_READ_COMIC_ID", currentView.getComicId());
            resultIntent.putExtra("INTENT_READ_PAGE_INDEX", currentView.getPageIndex());
            resultIntent.putExtra("key_intent_chapter_item", currentView.getCurrentChapterItem());
            setResult(RESULT_OK, resultIntent);
            // While the prompt is showing, the back press is consumed and the dialog's buttons
            // finish the activity.
            if (needCollectPrompt()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public void showGuide() {
        viewGuide.setVisibility(View.VISIBLE);
    }

    /**
     * A prompt is needed only when the current view has a comic bean that is not collected; it
     * then shows the dialog and returns true.
     */
    private boolean needCollectPrompt() {
        boolean needPrompt = currentView != null && currentView.getComicBean() != null &&
                (currentView.getComicBean().isCollected) != true;
        if (needPrompt) {
            showCollectDialog();
            return true;
        }
        return false;
    }

    /**
     * Both buttons finish the activity; the positive one first collects the current comic through
     * the helper, created here on first use.
     */
    private void showCollectDialog() {
        new CustomDialog.Builder(mContext)
                .setMessage(R.string.quick_read_quit_collect_tip)
                .setPositiveButton(R.string.ok_subscriber, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog canBaseDialog, int which, CharSequence titles, boolean[] states) {
                        ensureCollectionHelper();
                        if (collectionHelper != null && currentView != null) {
                            collectionHelper.collectComic(currentView.getComicId(), 0, false);
                        }
                        finish();
                    }
                })
                .setNegativeButton(R.string.not_subscriber, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog canBaseDialog, int which, CharSequence titles, boolean[] states) {
                        finish();
                    }
                })
                .show();
    }

    private void ensureCollectionHelper() {
        if (collectionHelper == null) {
            collectionHelper = new ReadCollectionHelper(this);
        }
    }

    /**
     * After the base class updates, its isLoading() value is mirrored into the description panel's
     * loading state.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        super.onLoadingChanged(isLoading);
        if (quickReadComicDescView != null) {
            quickReadComicDescView.setLoadingState(isLoading());
        }
    }

    /**
     * Enables the swipe-to-go-back gesture provided by the base activity.
     */
    @Override
    protected boolean enableSwipeBack() {
        return true;
    }
}
