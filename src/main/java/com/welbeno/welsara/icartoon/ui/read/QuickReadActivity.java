/*
 * Hosts a horizontally paged feed of comics in which each page holds a QuickReadView, filled in
 * batches by the presenter and extended as the user nears the end. The pager's page-change
 * listener tracks the current page. It forwards start/resume/show to the new page's view and
 * pause/stop to the old one, then asks for more data once few items remain. Activity lifecycle
 * callbacks are mirrored onto the current page view, and isStopped and pendingResumeSync record
 * that state for the first page-change sync. Pages call back to show the bottom description panel,
 * the chapter drawer or the share dialog. On back, the current comic, page index and chapter are
 * set as the result, and an uncollected comic triggers a collect prompt before finishing.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.dialog.TaskUpDialog;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.service.DownLoadTask;
import com.welbeno.welsara.icartoon.ui.read.adapter.QuickReadPagerAdapter;
import com.welbeno.welsara.icartoon.ui.read.bean.QuickReadBean;
import com.welbeno.welsara.icartoon.ui.read.dialog.QuickReadShareBottomDialog;
import com.welbeno.welsara.icartoon.ui.read.helper.DanmuStyleManager;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadPageTransformer;
import com.welbeno.welsara.icartoon.ui.read.presenter.QuickReadPresenter;
import com.welbeno.welsara.icartoon.ui.read.widget.QuickReadComicDescView;
import com.welbeno.welsara.icartoon.ui.read.widget.QuickReadView;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.smarx.notchlib.NotchScreenManager;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.RecyclerViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import listener.QuickReadCallBack;
import listener.ReadViewToolsListener;
import listener.ShowBottomListener;
import listener.SlideCallback;
import listener.SlideListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickReadActivity extends BaseMvpSwipeBackActivity<QuickReadActivity, QuickReadPresenter>
        implements OnLoadMoreListener, OnRefreshListener, QuickReadCallBack, ReadViewToolsListener, ShowBottomListener {

    /**
     * Intent extra key. startActivity writes it, and bindListeners reads it back and hands the
     * value to the adapter as its last referrer.
     */
    private static final String EXTRA_REFERRER = "INTENT_REFERRER";
    /**
     * Used both to start this activity and to start the reading pages from it. onActivityResult
     * passes a result to the presenter only when this code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE = 666; // 页面启动请求码

    /**
     * Posted by onDataLoaded to advance one page after 200 ms. onDestroy removes any pending copy.
     */
    private static final int MSG_NEXT_PAGE = 17;

    /**
     * loadMoreIfNeeded requests data when the items from the current position onward number this
     * many or fewer. For example, 10 items at position 6 gives 10 - 6 = 4, so a load starts.
     */
    private static final int PRELOAD_THRESHOLD = 4;

    private ReadCollectionHelper collectionHelper;                                    // 收藏业务类(处理收藏的辅助器)
    private QuickReadPagerAdapter pagerAdapter;
    /**
     * The view on the current page, cached. The page-change listener replaces it. When it is null,
     * ensureCurrentView looks it up lazily, because the page may not have been laid out when it
     * was first needed.
     */
    private QuickReadView currentView;
    /**
     * Set on each page change to the outgoing page's view, so that view can be paused and stopped.
     */
    private QuickReadView previousView;
    private LinearLayoutManager layoutManager;
    private ReadPageTransformer readScrollHelper;                       // 阅读页转场辅助类
    private ReadChapterSlideHelper drawerManager = ReadChapterSlideHelper.create();
    /**
     * Changed only by the page-change listener. The handler and onDataLoaded read it to choose the
     * next page.
     */
    private int currentPosition;
    /**
     * Cleared for good when a load returns a null or empty list. After that, loadMoreIfNeeded
     * stops asking the presenter.
     */
    private boolean hasMoreData = true;
    /**
     * True while the pager is dragging or settling. onDataLoaded reads it to decide whether to
     * auto-advance.
     */
    private boolean isScrolling = false;
    /**
     * isStopped is set in onStop and cleared in onResume. pendingResumeSync is set once any
     * lifecycle call has reached a current view and is never cleared, so syncCurrentViewState acts
     * at most once.
     */
    private boolean isStopped = false, pendingResumeSync = false;
    private String comicId, referrer;
    private QuickReadShareBottomDialog shareDialog;
    /**
     * Comic ids whose bottom panel has already been shown automatically, so tryShowBottomView pops
     * it up only once per comic.
     */
    private Map<String, Boolean> shownTipComics = new HashMap<>();
    /**
     * Per-comic flag stored by setNeedShowAdVip. isNeedShowAdVip treats an id that is absent here
     * as true.
     */
    private Map<String, Boolean> chapterStates = new HashMap<>();
    private Unbinder unbinder;

    @BindView(R.id.refreshViewPager)
    SmartRefreshHorizontal mRefreshViewPager;
    @BindView(R.id.viewPager)
    RecyclerViewPager viewPager;
    @BindView(R.id.viewPagerFooter)
    ClassicsFooter viewPagerFooter;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.quickReadBottomView)
    QuickReadComicDescView quickReadComicDescView;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.vs_read_chapter_slide)
    ViewStub vs_read_chapter_slide;
    @BindView(R.id.viewGuide)
    View viewGuide;

    /**
     * Returning false lets the Handler's own handleMessage run as well. This Handler does not
     * override it, so nothing more happens.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_NEXT_PAGE:
                    // Reads currentPosition when the message is delivered, not when it was posted,
                    // so a page change made in the meantime moves the target along with it.
                    scrollToPage(currentPosition + 1);
                    break;
            }
            return false;
        }
    });

    /**
     * Leaves currentView null if the current page has no attached view yet. Every caller therefore
     * checks for null afterwards.
     */
    private void ensureCurrentView() {
        if (currentView == null) {
            currentView = findQuickReadViewAt(currentPosition);
        }
    }

    private void loadMoreIfNeeded() {
        // Requires pagerAdapter, which initViewPager creates. A request is made at most once per
        // call, but repeated calls near the end can each make one.
        if (hasMoreData && (pagerAdapter.getItems().size() - currentPosition <= PRELOAD_THRESHOLD)) {
            presenter.loadQuickReadData();
        }
    }

    private boolean interceptBackIfUncollected() {
        // A missing view or comic bean counts as collected, so back proceeds without the prompt.
        boolean isCollected = currentView == null || currentView.getComicBean() == null || currentView.getComicBean().isCollected;
        if (!isCollected) {
            showQuitCollectDialog();
            return true;
        }
        return false;
    }

    private void initCollectionHelper() {
        if(collectionHelper == null) {
            collectionHelper = new ReadCollectionHelper(this);
        }
    }

    /**
     * Used when the pager reports the same page again, typically the first page, before any
     * lifecycle callback has reached a view. It replays the stopped or running state onto that
     * view once.
     */
    private void syncCurrentViewState() {
        if (!pendingResumeSync) {
            ensureCurrentView();
            if (currentView != null) {
                pendingResumeSync = true;
                if (isStopped) {
                    currentView.onViewPause();
                    currentView.onViewStop();
                }else {
                    currentView.onViewStart();
                    currentView.onViewResume();
                    currentView.onViewShow();
                }
            }
        }
    }

    /**
     * Returns null when the position is past the adapter's items or its item view is not attached,
     * for example after being recycled off screen. Any exception from the lookup is printed and
     * also gives null.
     */
    private QuickReadView findQuickReadViewAt(int position) {
        try {
            if (pagerAdapter.getItems().size() > position) {
                View view = layoutManager.findViewByPosition(position);
                if (view != null) {
                    return view.findViewById(R.id.quickReadView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives 0 when the pager or its adapter is missing, so onDataLoaded can compare without null
     * checks.
     */
    private int getPagerItemCount() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getItemCount() : 0;
    }

    /**
     * With reading progress, the reader opens at that page index and chapter. Without it, only the
     * comic is passed. Both are started for REQUEST_CODE, so the result returns through
     * onActivityResult.
     */
    private void openReadingPage(ComicBean comicBean, ReadBean readBean){
        if (readBean != null) {
            ComicNavigator.startReadWithPageForResult(activity, readBean.pageIndex, comicBean, readBean.getChapterItem(), REQUEST_CODE);
        } else {
            ComicNavigator.startReadForComicResult(activity, comicBean, null, REQUEST_CODE);
        }
    }

    private void setupDrawer(){
        // 根据左侧菜单的开关，改变DrawerLayout的状态：滑动开启/禁止滑动。
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Keeps the drawer unlocked while it is open so a swipe can close it, and locks it again
        // on close so an edge swipe cannot reopen it.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (mDrawerLayout != null) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (mDrawerLayout != null) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }
        });

        // Lets the slide helper open or close the drawer itself, refreshing its width before each
        // change.
        drawerManager.setSlideListener(new SlideListener() {
            @Override
            public void onSlideStateChanged(boolean isOpen) {
                if (mDrawerLayout != null) {
                    refreshDrawerContent();
                    if (isOpen) {
                        mDrawerLayout.openDrawer(GravityCompat.START);
                    } else {
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    }
                }
            }
        });

        // A chapter picked in the drawer is applied to whichever page is current at that moment.
        drawerManager.setSlideCallback(new SlideCallback() {
            @Override
            public void onChapterSelected(ChapterListItemBean item) {
                ensureCurrentView();
                if (currentView != null) currentView.switchChapter(item);
            }
        });
    }

    /**
     * 刷新抽屉内容
     */
    private void refreshDrawerContent() {
        drawerManager.getSlideView();
        updateDrawerWidth();
    }

    private void updateDrawerWidth(){
        if (drawerManager.getSlideView() != null) {
            ViewGroup.LayoutParams params = drawerManager.getSlideView().getLayoutParams();
            // The drawer width follows screen height at a ratio of 282 to 374, truncated to an
            // int. For example, a height of 1496 gives 1496 × 282 / 374 = 1128 pixels.
            params.width = (int) (ScreenNotchHelper.getInstance().getScreenHeight() * 282.0F / 374.0F);
            drawerManager.getSlideView().setLayoutParams(params);
        }
    }

    /**
     * Load-more is driven only by a manual swipe past the end: auto load-more, refresh and
     * overscroll bounce are all off. The adapter receives this activity as all three of its
     * callbacks.
     */
    private void initViewPager(){
        mRefreshViewPager.setOnLoadMoreListener(this);
        mRefreshViewPager.setOnRefreshListener(this);
        mRefreshViewPager.setEnableLoadMore(true);
        mRefreshViewPager.setEnableOverScrollBounce(false);
        mRefreshViewPager.setEnableAutoLoadMore(false);
        mRefreshViewPager.setEnableRefresh(false);

        pagerAdapter = new QuickReadPagerAdapter(this);
        layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        viewPager.setHasFixedSize(true);
        viewPager.setLayoutManager(layoutManager);
        viewPager.setAdapter(pagerAdapter);
        // Reverses the drawing order so earlier children draw on top. With 3 children, drawing
        // slot 0 gets child 2 and slot 2 gets child 0.
        viewPager.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int basicDrawingIndex, int drawingIndex) {
                return (basicDrawingIndex - 1) - drawingIndex;
            }
        });
        pagerAdapter.setShowBottomListener(this);
        pagerAdapter.setReadViewToolsListener(this);
        pagerAdapter.setQuickReadCallBack(this);

        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, dragging or settling, counts as scrolling. The panel is
                // therefore hidden as soon as a swipe starts.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                //滑动时隐藏下面的控件
                if (quickReadComicDescView != null && quickReadComicDescView.isShowing() && isScrolling) {
                    quickReadComicDescView.hide();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (readScrollHelper != null) {
                    // Reapplies the page transform to the visible children on every scroll step.
                    readScrollHelper.transformChildren(recyclerView);
                }
            }
        });

        viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // 同一位置：同步当前 View 的状态并上报
                if (currentPosition == newPosition) {
                    syncCurrentViewState();
                    ensureCurrentView();
                    presenter.reportComicClick(currentView);
                    return;
                }

                // The position is updated before the lookups, so callbacks that run inside the
                // lifecycle calls below already see the new page.
                currentPosition = newPosition;
                previousView = findQuickReadViewAt(oldPosition);
                currentView = findQuickReadViewAt(newPosition);

                // 清理旧的
                if (previousView != null && previousView != currentView) {
                    previousView.onViewPause();
                    previousView.onViewStop();
                    previousView.setHadReportComicClick(false);
                }

                // 设置新的
                if (currentView != null) {
                    currentView.onViewStart();
                    currentView.onViewResume();
                    currentView.onViewShow();
                    // Clearing the flag first lets reportComicClick treat this visit as a fresh
                    // one.
                    currentView.setHadReportComicClick(false);
                    presenter.reportComicClick(currentView);
                }

                // Runs after every real page change, so swiping toward the end prefetches the next
                // batch.
                loadMoreIfNeeded();
            }
        });
    }

    private void showQuitCollectDialog() {
        // Both buttons finish the activity. Only the positive one first asks the collection helper
        // to collect the current comic, creating the helper if needed.
        new CustomDialog.Builder(activity)
                .setMessageRes(R.string.quick_read_quit_collect_tip)
                .setPositiveButton(R.string.confirm, true,
                        (dialog, which, text, isChecked) -> {
                            initCollectionHelper();
                            if(collectionHelper != null && currentView != null) {
                                collectionHelper.handleCollectActionSimple(currentView.getComicId(),0,false);
                            }
                            finish();
                        })
                .setNegativeButton(R.string.not_subscriber, true,
                        (dialog, which, text, isChecked) -> finish())
                .show();
    }

    /**
     * 显示分享弹框
     *
     * @param comicBean 漫画信息实体
     */
    private void showShareDialog(@NonNull ComicBean comicBean, String referrer) {
        // Releases the previous dialog before replacing it, so only one share dialog is ever held.
        if (shareDialog != null) {
            shareDialog.release();
        }
        // The dialog's callback opens the gift screen for the comic it reports, using that comic's
        // id and name.
        shareDialog = new QuickReadShareBottomDialog(this, comicBean, referrer, comicBean1 -> ComicNavigator.startGiftActivity(QuickReadActivity.this, comicBean1.comic_id, comicBean1.comic_name));
        shareDialog.show();
    }

    /**
     * Starts this screen for REQUEST_CODE, so the caller receives the reading state that
     * onBackPressed sets as the result.
     */
    public static void startActivity(Activity activity, String referrer) {
        Intent intent = new Intent(activity, QuickReadActivity.class);
        intent.putExtra(EXTRA_REFERRER, referrer);
        ChannelUtils.startActivityForResultSlideUp(null, activity, intent, REQUEST_CODE);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setupDrawer();

        quickReadComicDescView.setOnViewClickListener(new QuickReadComicDescView.ComicDescListener() {
            @Override
            public void onReadClick(ComicBean comicBean, ReadBean readBean) {
                // When the tapped comic matches comicId, back handling returns the current reading
                // state instead of opening a new reader on top.
                if (!TextUtils.isEmpty(comicId) && comicId.equals(comicBean.comic_id)) {
                    onBackPressed();
                } else {
                    openReadingPage(comicBean, readBean);
                }
            }

            @Override
            public void onDirectoryClick(ComicBean comicBean, ReadBean readBean) {
                presenter.reportButtonClick(
                        comicBean.comic_id,
                        comicBean.comic_name,
                        readBean != null ? readBean.getChapterTopicId() : "",
                        "目录"
                );

                openChapterDrawer(comicBean, readBean);
            }
        });

        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the loading view back to its loading state before retrying the same
                // request.
                loadingView.showState(true, false,"");
                presenter.loadQuickReadData();
            }
        });

        // The guide overlay disappears on the first touch. Returning false leaves the event
        // unconsumed, so it still reaches the views underneath.
        viewGuide.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                viewGuide.setVisibility(View.GONE);
            }

            return false;
        });
    }

    @Override
    protected boolean isNeedScrollFinishPage() {
        return true;
    }

    /**
     * Layout and view binding must come first, because the drawer stub and the pager setup both
     * use bound views. The pagerAdapter created in initViewPager is what bindListeners and later
     * callbacks rely on.
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);

        setContentView(R.layout.activity_quick_read);
        unbinder = ButterKnife.bind(this);

        NotchScreenManager.getInstance().setDisplayInNotch(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        drawerManager.setActivity(this);
        drawerManager.setViewStub(vs_read_chapter_slide);

        DownLoadTask.useSingleThread();

        updateDrawerWidth();
        initViewPager();
    }

    @Override
    public boolean isCurrentView(QuickReadView quickReadView) {
        ensureCurrentView();
        return quickReadView == currentView;
    }

    @Override
    public void hideBottomView() {
        StatusBarUtils.setLightStatusBar(this, false);

        if (quickReadComicDescView != null) {
            quickReadComicDescView.hide();
        }
    }

    @Override
    public void showBottomView(ComicBean comicBean, ReadBean readBean) {
        StatusBarUtils.setLightStatusBar(this, true);

        if (quickReadComicDescView != null) {
            quickReadComicDescView.bindData(comicBean, readBean);
            quickReadComicDescView.show();
        }
    }

    @Override
    public void scrollToNextPage() {
        if (viewPager != null) {
            scrollToPage(viewPager.getCurrentPosition() + 1);
        }
    }

    @Override
    public void tryShowBottomView(final ComicBean comicBean, ReadBean readBean) {
        ensureCurrentView();
        if (currentView == null || !TextUtils.equals(currentView.getComicId(), comicBean.comic_id)){
            return;
        }

        boolean isShownTip = shownTipComics.containsKey(comicBean.comic_id)
                && Boolean.TRUE.equals(shownTipComics.get(comicBean.comic_id));
        if (!isShownTip && !isShowing()) {
            shownTipComics.put(comicBean.comic_id, true);
            showBottomView(comicBean, readBean);
        }
        presenter.showGuideIfNeeded();
    }

    @Override
    public void setNeedShowAdVip(String comicId, boolean isNeedShowAdVip) {
        chapterStates.put(comicId, isNeedShowAdVip);
    }

    /**
     * Called with each batch from the presenter. A null or empty list marks the end of the data,
     * turns off load-more and shows the empty state only when no pages exist.
     */
    public void onDataLoaded(List<QuickReadBean> list) {
        loadingView.stopLoading();
        if (list == null || list.isEmpty()) {
            mRefreshViewPager.setEnableLoadMore(false);
            mRefreshViewPager.finishLoadMore();
            hasMoreData = false;
            if (pagerAdapter.getItems().isEmpty()) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(false, false, "");
            }else {
                loadingView.setVisibility(View.GONE);
            }
            return;
        }
        // Measured before appending. If the user is idle on the last page, for example position 4
        // of 5 items, the pager auto-advances 200 ms after the new items arrive.
        boolean needSendMsg = !isScrolling && (currentPosition + 1) == getPagerItemCount();
        mRefreshViewPager.finishLoadMore();
        loadingView.setVisibility(View.GONE);
        pagerAdapter.appendItems(list);
        // Keeps the pager aligned on the current page after the append changes the item count.
        scrollToPage(currentPosition);
        if (needSendMsg) {
            handler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 200);
        }

    }

    @Override
    public boolean isNeedShowAdVip(String comicId) {
        // 未记录时默认需要展示
        return !chapterStates.containsKey(comicId) || Boolean.TRUE.equals(chapterStates.get(comicId));
    }

    /**
     * Applies a chapter and progress to the current page only. Nothing happens when no page view
     * is attached.
     */
    public void setChapterOnCurrentView(String chapterId, ChapterListItemBean chapterListItemBean, int progress) {
        ensureCurrentView();
        if (currentView != null) currentView.updateChapter(chapterId, chapterListItemBean, progress);
    }

    public void showVideoTicketTask() {
        String message = App.getInstance().getString(R.string.msg_task_video_read_ticket, 1);
        TaskUpDialog.showWithStyle(this, App.getInstance().getString(R.string.msg_task_complete3, 7), message, 2);
    }

    /**
     * Ends the load and shows the error state only when no pages exist, otherwise keeping the
     * existing pages. hasMoreData is left unchanged, so a later swipe can retry.
     */
    public void getDataError() {
        mRefreshViewPager.finishLoadMore();
        loadingView.stopLoading();
        if (pagerAdapter.getItems().isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(false, true, "");
        }else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception from the smooth scroll is swallowed, so callers such as the handler never fail
     * on a bad position.
     */
    private void scrollToPage(final int position) {
        try {
            viewPager.smoothScrollToPosition(position);
        } catch (Exception e) {
            // 滚动失败时忽略
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result reaches the share dialog first, whatever its request code.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.handleIntentExtras(data);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, true);
        StatusBarUtils.setLightStatusBar(this, false);
    }

    /**
     * The result is set before the collect check, so if the prompt's buttons later finish the
     * activity, the caller still receives the comic id, page index and chapter.
     */
    @Override
    public void onBackPressed() {
        ensureCurrentView();
        if (currentView != null) {
            // 返回当前阅读状态
            Intent intent = new Intent();
            intent.putExtra("KEY_INTENT_READ_COMIC_ID", currentView.getComicId());
            intent.putExtra("INTENT_READ_PAGE_INDEX", currentView.getPageIndex());
            intent.putExtra("key_intent_chapter_item", currentView.getCurrentChapterItem());
            setResult(Activity.RESULT_OK, intent);
            if (interceptBackIfUncollected()) return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void showShare(ComicBean comicBean, String topicId) {
        showShareDialog(comicBean, topicId);
    }

    /**
     * The adapter is released before super. Pending auto-advance messages are removed so no scroll
     * runs after destruction.
     */
    @Override
    protected void onDestroy() {
        // 释放 Adapter
        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }

        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (collectionHelper != null) {
            collectionHelper.release();
        }

        // Passes false so the lookup returns an existing slide view without creating one just to
        // release it.
        if(drawerManager.findSlideView(false) != null){
            drawerManager.findSlideView(false).release();
        }

        if (shareDialog != null) {
            shareDialog.release();
        }

        handler.removeMessages(MSG_NEXT_PAGE);
    }

    /**
     * Volume keys page the current view and are consumed even when no view is attached. Any
     * throwable from paging is printed and the key is reported unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    ensureCurrentView();
                    if (currentView != null) currentView.scrollPageDown();
                    return true;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    ensureCurrentView();
                    if (currentView != null) currentView.scrollPageUp();
                    return true;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    @Override
    protected Class<QuickReadPresenter> getPresenterClass() {
        return QuickReadPresenter.class;
    }

    @Override
    public boolean isShowing() {
        return quickReadComicDescView != null && quickReadComicDescView.isShowing();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shareDialog != null) {
            shareDialog.pauseShareView();
        }
        ensureCurrentView();
        if (currentView != null) {
            pendingResumeSync = true;
            currentView.onViewPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shareDialog != null) {
            shareDialog.resumeShareView();
        }
        // Cleared before the view is resumed, so a later sync treats the page as running.
        isStopped = false;
        ensureCurrentView();
        if (currentView != null) {
            pendingResumeSync = true;
            currentView.onViewResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ensureCurrentView();
        if (currentView != null) {
            currentView.onViewStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set before forwarding, so a later same-page sync replays pause and stop.
        isStopped = true;
        ensureCurrentView();
        if (currentView != null) {
            pendingResumeSync = true;
            currentView.onViewStop();
        }
    }

    @Override
    public void onScreenSizeChanged(boolean isLandScreen) {
        super.onScreenSizeChanged(isLandScreen);
        if (quickReadComicDescView != null) {
            quickReadComicDescView.setContentTopPadding(getStatusBarHeight());
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadQuickReadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        presenter.loadQuickReadData();
    }

    @Override
    public void quit() {
        onBackPressed();
    }

    @Override
    public void openChapterDrawer(final ComicBean comicBean, ReadBean readBean) {
        if (drawerManager.getSlideView() != null) {
            drawerManager.getSlideView().bindData(comicBean, readBean != null ? readBean.chapterItem : null);
            drawerManager.getSlideView().setChaterTopId(readBean != null ? readBean.chapterItem : null);
        }
        if (mDrawerLayout != null) {
            refreshDrawerContent();
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);

        readScrollHelper = new ReadPageTransformer();

        if (getIntent().hasExtra(EXTRA_REFERRER)) {
            referrer = getIntent().getStringExtra(EXTRA_REFERRER);
            pagerAdapter.setLastReferrer(referrer);
        }
        
        loadingView.showState(true, false,"");
        presenter.loadQuickReadData();
        
        DanmuStyleManager.getInstance().refreshConfigs();
    }

    /**
     * The overlay stays until its touch listener hides it on the first press.
     */
    public void showGuide() {
        viewGuide.setVisibility(View.VISIBLE);
    }

}
