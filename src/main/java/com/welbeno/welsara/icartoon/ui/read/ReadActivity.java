package com.welbeno.welsara.icartoon.ui.read;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canrecyclerview.CanScaleRecyclerView;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.RecyclerViewPager;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.detail.dialog.ComicChapterBottomSheet;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.detail.helper.DetailDownloadManager;
import com.welbeno.welsara.icartoon.common.logic.ShareManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.BarrageBean;
import com.welbeno.welsara.icartoon.model.ChapterImageResponse;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.ShareReadRewardItemBean;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.ui.adapter.ReadScaleHFAdapter;
import com.welbeno.welsara.icartoon.ui.adapter.ReadViewPagerHFAdapter;
import com.welbeno.welsara.icartoon.ui.danmu.BaseReadHFAdapter;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuInfo;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuLayout;
import com.welbeno.welsara.icartoon.ui.read.helper.AutoPageTurner;
import com.welbeno.welsara.icartoon.ui.read.helper.ChapterPageBuilder;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadTimeTracker;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadPresenter;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.icartoon.ui.read.video.ComicVideoPlayer;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.service.ScreenshotObserver;
import com.welbeno.welsara.icartoon.ui.read.dialog.ReadScreenShotShareDialog;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.newdetail.share.ShareComicInfoBean;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.purchase.PurchaseSource;
import com.welbeno.welsara.purchase.StayRuleAction;
import com.welbeno.welsara.share.bean.ShareComicParams;
import com.welbeno.welsara.widget.TextRefreshHeader;

import app.api.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The comic reader. It shows the pages of the chapter the presenter loads, in a vertical list
 * (scroll mode) or a horizontal pager (page mode); pulling past the ends loads the previous or
 * next chapter. The ReadController above the pages is the menu, and its requests (read mode,
 * auto read, chapter list, download, danmu) land here.
 */
public class ReadActivity extends BaseMvpSwipeBackActivity<ReadActivity, ReadPresenter>
        implements ReadController.ReadControllerListener {

    private static final String SOURCE = PurchaseSource.SOURCE_READ;
    /**
     * Time between auto-read steps at the start, in milliseconds.
     */
    private static final int AUTO_READ_INTERVAL = 50;

    FrameLayout rootView;
    SmartRefreshLayout mRefresh;
    CanScaleRecyclerView scaleRecycler;
    TextRefreshHeader header;
    ClassicsFooter footer;
    SmartRefreshHorizontal mRefreshViewPager;
    RecyclerViewPager viewPager;
    ClassicsFooter viewPagerFooter;
    ReadController controller;
    ShareView readShareView;

    public String comicId;
    public CustomDialog customDialog;
    /**
     * Time of the last pick-auto-definition prompt.
     */
    public long lastUpdateTime;
    /**
     * Set when the user turned down the network switch, so the pages reload on the next flip.
     */
    public boolean pendingReload;

    private ComicBean comicBean;
    private ChapterListItemBean gotoChapter;
    private String gotoChapterTopicId;
    private int gotoChapterOrder;
    private int gotoPageIndex;
    private String pageSource;

    private ComicDetailLogic detailLogic;
    private ReadViewModel readViewModel;
    private ChapterPageBuilder pageBuilder;
    private ReadScaleHFAdapter scaleAdapter;
    private ReadViewPagerHFAdapter pagerAdapter;
    private LinearLayoutManager scaleLayoutManager;
    private LinearLayoutManager pagerLayoutManager;
    private AutoPageTurner autoPageTurner;
    private int autoReadDuration = AUTO_READ_INTERVAL;

    /**
     * The chapters whose pages are in the list, in reading order.
     */
    private final List<ChapterListItemBean> loadedChapters = new ArrayList<>();
    /**
     * The chapter whose images are being requested, and whether its pages go before the others.
     */
    private ChapterListItemBean pendingChapter;
    private boolean pendingPrepend;
    private ReadBean currentReadBean;
    private ShareReadRewardItemBean shareReadRewardBean;
    private boolean viewPagerEnabled;
    private ComicVideoPlayer videoPlayer;
    /**
     * A system screenshot taken while reading offers to share it (ReadScreenShotShareDialog).
     */
    private ScreenshotObserver screenshotObserver;
    private ReadScreenShotShareDialog screenshotDialog;
    /**
     * Opens the share sheet of 分享 on readShareView, created on first use.
     */
    private ShareManager shareManager;
    /**
     * Counts the reading time (the timed reading task, the comic's reading task) as the float
     * reader does.
     */
    private ReadTimeTracker readTimeTracker;
    /**
     * The exit rules: leaving first asks them, and the reader stays when they show a dialog.
     */
    private StayRuleAction stayRuleAction;

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_read);
        ButterKnife.bind(this);
        readIntent(getIntent());
        detailLogic = new ComicDetailLogic(SOURCE);
        readViewModel = new ViewModelProvider(this).get(ReadViewModel.class);
        readViewModel.init(this, comicId);
        detailLogic.getPurchaseHelper(this).setReadViewModel(readViewModel);
        pageBuilder = new ChapterPageBuilder(readViewModel).setComicId(comicId);
        readTimeTracker = new ReadTimeTracker(comicId);
        readTimeTracker.getReadInfo().setReferrer(pageSource);
        // The presenter observes the view model and the detail logic, so it attaches after them.
        super.initParams(savedInstanceState);
    }

    private void readIntent(Intent intent) {
        comicId = intent.getStringExtra("intent_id");
        Object bean = intent.getSerializableExtra("intent_bean");
        if (bean instanceof ComicBean) {
            comicBean = (ComicBean) bean;
        } else if (App.getInstance().getComicBean() != null) {
            // A comic with too many chapters comes through App instead of the intent.
            comicBean = App.getInstance().getComicBean();
            App.getInstance().setComicBean(null);
        }
        if (TextUtils.isEmpty(comicId) && comicBean != null) {
            comicId = comicBean.comic_id;
        }
        Object chapter = intent.getSerializableExtra("intent_goto");
        if (chapter instanceof ChapterListItemBean) {
            gotoChapter = (ChapterListItemBean) chapter;
        }
        gotoChapterTopicId = intent.getStringExtra("intent_chapter_top_id");
        gotoChapterOrder = intent.getIntExtra("chapter_order_num", 0);
        gotoPageIndex = Math.max(0, intent.getIntExtra("INTENT_READ_PAGE_INDEX", 0));
        pageSource = intent.getStringExtra("intent_key_page_source");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        scaleAdapter = new ReadScaleHFAdapter(scaleRecycler);
        scaleAdapter.setReadViewModel(readViewModel);
        scaleAdapter.setReadControllerListener(this);
        scaleLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        scaleRecycler.setLayoutManager(scaleLayoutManager);
        scaleRecycler.setAdapter(scaleAdapter);

        pagerAdapter = new ReadViewPagerHFAdapter(viewPager);
        pagerAdapter.setReadViewModel(readViewModel);
        pagerAdapter.setReadControllerListener(this);
        pagerLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        viewPager.setLayoutManager(pagerLayoutManager);
        viewPager.setAdapter(pagerAdapter);
        // A tap on a page, in either mode, shows or hides the menu.
        pagerAdapter.setTapListener((view, x, y) -> toggleMenu());
        scaleRecycler.setOnGestureListener(e -> {
            toggleMenu();
            return true;
        });

        controller.setReadViewModel(readViewModel);
        controller.setReadUiConfig(readViewModel.getReadModeHelper());
        controller.setOnReadControllerListener(this);
        controller.setComicId(comicId);
        controller.showLoading();
        applyReadMode(readViewModel.isPager());
        // The detail logic holds the collected state (asked in initCollectionHelper, changed by
        // the menu's collect); a collect made here plays the menu's collect animation.
        detailLogic.getCollectedLiveData().observe(this, collected -> {
            if (comicBean != null) {
                comicBean.isCollected = collected;
            }
            if (collected && !controller.isCollect() && controller.isMenuVisible()) {
                controller.playCollectAnimation();
            } else {
                controller.setCollection(collected);
            }
        });
        // The collection helper holds no activity: the subscribe guide's confirm collects and
        // the reader stays open, its comic then collected.
        ReadCollectionHelper collectionHelper = new ReadCollectionHelper();
        collectionHelper.setCollectListener((message, id, isCollect, success) -> {
            if (success && comicBean != null) {
                comicBean.isCollected = isCollect;
                controller.setCollection(isCollect);
            }
        });
        stayRuleAction = new StayRuleAction(this).setCollectionHelper(collectionHelper)
                .setComicId(comicId).setReadController(controller).setPageHelper(readTimeTracker);
        stayRuleAction.setListener(detailLogic.getPurchaseHelper(this));
        screenshotObserver = ScreenshotObserver.create(this);
        screenshotObserver.setListener(path -> {
            if (screenshotDialog == null) {
                screenshotDialog = new ReadScreenShotShareDialog(this).setShareView(readShareView).setReferPage(pageSource);
            }
            screenshotDialog.setComicId(comicId).setComicName(comicBean != null ? comicBean.comic_name : "").showScreenshot(path);
        });
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        mRefresh.setOnRefreshListener(layout -> onRefresh());
        mRefresh.setOnLoadMoreListener(layout -> loadNextPage());
        mRefreshViewPager.setOnRefreshListener(layout -> onRefresh());
        mRefreshViewPager.setOnLoadMoreListener(layout -> loadNextPage());
        RecyclerView.OnScrollListener pageTracker = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null) {
                    onPageShown(manager.findFirstVisibleItemPosition());
                }
                // Scrolling is reading: the timers run on (they stop after a spell without it).
                startCountTime();
            }
        };
        scaleRecycler.addOnScrollListener(pageTracker);
        viewPager.addOnScrollListener(pageTracker);
        // The danmaku bar's "more" opens the danmaku settings (style, random or dragged place).
        final View danmuSet = findViewById(R.id.read_danmu_set);
        ((ReadDanmuFrameLayout) findViewById(R.id.read_danmu_send)).setPanelClickListener(new ReadDanmuFrameLayout.PanelCallback() {
            @Override
            public void onExpandChanged(boolean expanded, boolean anim) {
                danmuSet.setVisibility(expanded ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
    }

    /**
     * After initViews made the adapters: the comic from the intent, else from the detail API.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (comicBean != null && CollectionUtils.isListNotEmpty(comicBean.comic_chapter)) {
            detailLogic.setComic(comicBean);
            onComicLoaded(comicBean);
        } else {
            detailLogic.loadComic(SOURCE, comicId, false);
        }
    }

    // region loading

    /**
     * The comic detail arrived (from the intent or the detail API): the start chapter is read,
     * unless it is already loading or waiting for its purchase; a chapter that waited for its
     * purchase is read once the update has it bought, and its pay panel closes.
     */
    public void onComicLoaded(ComicBean comic) {
        if (comic == null || CollectionUtils.isListEmpty(comic.comic_chapter)) {
            return;
        }
        boolean first = comicBean == null || (loadedChapters.isEmpty() && pendingChapter == null);
        boolean bought = !first && loadedChapters.isEmpty() && pendingChapter != null && pendingChapter.isNeedBuy()
                && PurchaseController.isChapterUnlockedPaid(comic, pendingChapter);
        comicBean = comic;
        scaleAdapter.setComic(comic);
        pagerAdapter.setComic(comic);
        controller.setComicName(comic.comic_name);
        pageBuilder.setComicName(comic.comic_name);
        if (first) {
            initCollectionHelper(true);
            openChapter(findStartChapter(comic), gotoPageIndex);
        } else if (bought) {
            // Its pay panel may still be on its way in (the earlier update opened it).
            getSupportFragmentManager().executePendingTransactions();
            detailLogic.getPurchaseHelper(this).dismissIfNotCurrent(comic);
            openChapter(pendingChapter, gotoPageIndex);
        }
    }

    private ChapterListItemBean findStartChapter(ComicBean comic) {
        String topicId = gotoChapter != null ? gotoChapter.chapter_topic_id : gotoChapterTopicId;
        if (!TextUtils.isEmpty(topicId)) {
            ChapterListItemBean item = comic.getChapterItem(topicId);
            if (item != null) {
                return item;
            }
        }
        if (gotoChapterOrder > 0) {
            // The float layer sends the order of the chapter it showed; reading goes on with the
            // next one (the newest stays itself).
            for (ChapterListItemBean item : comic.comic_chapter) {
                if (item.chapterOrderNum == gotoChapterOrder) {
                    ChapterListItemBean next = neighbourChapter(item, 1);
                    return next != null ? next : item;
                }
            }
        }
        // The chapter read last here (as the history and download rows name it), else the
        // detail's recent read.
        ComicHistory history = CollectionSync.getHistory(comic.comic_id);
        ChapterListItemBean recent = history != null ? comic.getChapterItem(history.read_chapter_id) : null;
        if (recent == null) {
            recent = comic.getRecentRead();
        }
        return recent != null ? recent : comic.comic_chapter.get(comic.comic_chapter.size() - 1);
    }

    /**
     * Drops the pages shown and reads the chapter from the given page.
     */
    private void openChapter(ChapterListItemBean chapter, int pageIndex) {
        if (chapter == null) {
            return;
        }
        loadedChapters.clear();
        gotoPageIndex = pageIndex;
        loadChapter(chapter, false);
    }

    /**
     * Builds the pages of the chapter once its images are known; else asks the presenter for
     * them first. A chapter that must be bought opens the purchase dialog.
     */
    private void loadChapter(ChapterListItemBean chapter, boolean prepend) {
        if (chapter.isNeedBuy() && !chapter.isLimitFree() && !chapter.isTrialReading()
                && !PurchaseController.isChapterUnlockedPaid(comicBean, chapter)) {
            pendingChapter = chapter;
            pendingPrepend = prepend;
            openPurchaseDialog();
            finishRefresh();
            return;
        }
        if (chapter.validChapterImageInfo()) {
            buildPages(chapter, prepend);
        } else {
            pendingChapter = chapter;
            pendingPrepend = prepend;
            presenter.loadChapterImages(comicBean, chapter);
        }
    }

    public void updateChapterImages(ChapterImageResponse response) {
        ChapterListItemBean chapter = pendingChapter;
        if (chapter == null || response == null) {
            return;
        }
        chapter.getChapterImageProxy().addImageInfo(chapter, response);
        pendingChapter = null;
        buildPages(chapter, pendingPrepend);
    }

    private void buildPages(final ChapterListItemBean chapter, final boolean prepend) {
        pageBuilder.loadChapter(chapter, new ChapterPageBuilder.LoadCallback() {
            @Override
            public void onLoaded(List<ReadBean> pages) {
                showPages(chapter, pages, prepend);
            }

            @Override
            public void onError(int errorCode) {
                finishRefresh();
                controller.showLoadFailed(errorCode);
            }
        });
    }

    private void showPages(ChapterListItemBean chapter, List<ReadBean> pages, boolean prepend) {
        finishRefresh();
        controller.onLoadFinished();
        if (CollectionUtils.isListEmpty(pages)) {
            return;
        }
        boolean replace = loadedChapters.isEmpty();
        if (prepend) {
            loadedChapters.add(0, chapter);
        } else {
            loadedChapters.add(chapter);
        }
        for (BaseReadHFAdapter adapter : new BaseReadHFAdapter[]{scaleAdapter, pagerAdapter}) {
            List<ReadBean> list = replace ? new ArrayList<>() : new ArrayList<>(adapter.getChildList());
            if (prepend) {
                list.addAll(0, pages);
            } else {
                list.addAll(pages);
            }
            adapter.setList(list);
        }
        if (replace) {
            int index = Math.min(gotoPageIndex, pages.size() - 1);
            getActiveList().scrollToPosition(index);
            onPageShown(index);
        } else if (prepend) {
            getActiveList().scrollToPosition(pages.size());
        }
        controller.updateChapterInfo(comicBean, chapter);
    }

    private void finishRefresh() {
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
        mRefreshViewPager.finishRefresh();
        mRefreshViewPager.finishLoadMore();
    }

    private ChapterListItemBean neighbourChapter(ChapterListItemBean chapter, int step) {
        if (comicBean == null || chapter == null) {
            return null;
        }
        // The catalogue lists the newest chapter first, so the next chapter is the one before.
        int index = comicBean.comic_chapter.indexOf(chapter) - step;
        if (index < 0 || index >= comicBean.comic_chapter.size()) {
            return null;
        }
        return comicBean.comic_chapter.get(index);
    }

    // endregion

    // region current page

    private RecyclerView getActiveList() {
        return viewPagerEnabled ? viewPager : scaleRecycler;
    }

    private BaseReadHFAdapter getActiveAdapter() {
        return viewPagerEnabled ? pagerAdapter : scaleAdapter;
    }

    private void onPageShown(int position) {
        List<ReadBean> list = getActiveAdapter().getChildList();
        if (position < 0 || list == null || position >= list.size()) {
            return;
        }
        ReadBean bean = list.get(position);
        if (bean != currentReadBean) {
            // The adapters play the selected page's danmaku and take barrage for its chapter only.
            scaleAdapter.onPageSelected(position);
            pagerAdapter.onPageSelected(position);
        }
        boolean chapterChanged = currentReadBean == null
                || !TextUtils.equals(currentReadBean.getChapterTopicId(), bean.getChapterTopicId());
        currentReadBean = bean;
        readViewModel.setReadBean(bean, true);
        controller.updatePageIndicator(bean.getChapterName(), bean.pageIndex, bean.getChapterAllPageNum());
        if (chapterChanged && bean.getChapterItem() != null) {
            detailLogic.setReadChapter(bean.getChapterItem());
            readTimeTracker.startChapter(bean.getChapterItem(), bean.pageIndex);
            // Reading a chapter is reported to the server and kept in the local read history.
            detailLogic.getRecentReadHelper().onChapterPageRead(bean.getChapterTopicId(), bean.getChapterName(), bean.pageIndex);
            presenter.onReadBeanChanged(bean, pageSource);
            loadDanmu(bean.getChapterId());
        }
    }

    /**
     * Fetches the chapter's danmaku, by the source id they are posted under, and hands them to
     * both adapters by page.
     */
    private void loadDanmu(final String chapterId) {
        CanOkHttp.getInstance().setCacheType(0).add("sourceId", comicId + "_" + chapterId)
                .url(ApiUrls.getRecommendUrl(ApiUrls.ApiPaths.retrieveBarrageApiPath)).setTag(tag).get()
                .setCallBack(new JsonCallBack<BaseResult<List<BarrageBean>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<BarrageBean>> result) {
                        if (result == null || result.data == null || isFinishing()) {
                            return;
                        }
                        SparseArray<BarrageBean> pages = new SparseArray<>();
                        for (BarrageBean page : result.data) {
                            pages.put(page.pageId, page);
                        }
                        scaleAdapter.setBarrageData(chapterId, pages);
                        pagerAdapter.setBarrageData(chapterId, pages);
                        // The shown page's danmaku start now that they are here.
                        getActiveAdapter().onPageSelected(getActiveAdapter().currentPosition);
                    }
                });
    }

    public ReadBean getCurrentReadBean() {
        return currentReadBean;
    }

    @Override
    public ChapterListItemBean getCurrentChapter() {
        return currentReadBean != null ? currentReadBean.getChapterItem() : null;
    }

    public int getCurrentChapterIsTrialReading() {
        ChapterListItemBean chapter = getCurrentChapter();
        return chapter != null ? chapter.getIsTrialReading() : 0;
    }

    public String getCurrentChapterTopicId() {
        return currentReadBean != null ? currentReadBean.getChapterTopicId() : null;
    }

    public ComicBean getComicBean() {
        return comicBean;
    }

    public ComicDetailLogic getDetailLogic() {
        return detailLogic;
    }

    public ReadViewModel getReadViewModel() {
        return readViewModel;
    }

    public ReadController getReadController() {
        return controller;
    }

    public int getPicDefinition() {
        return readViewModel.getPicDefinition();
    }

    public boolean isViewPagerEnabled() {
        return viewPagerEnabled;
    }

    // endregion

    // region presenter callbacks

    /**
     * Reads the given chapter (a saved position, or the chapter a purchase unlocked).
     */
    public void onChapterChanged(String comicId, ChapterListItemBean chapter, int pageIndex) {
        if (chapter == null || (comicId != null && !TextUtils.equals(comicId, this.comicId))) {
            return;
        }
        ChapterListItemBean item = comicBean != null ? comicBean.getChapterItem(chapter.chapter_topic_id) : null;
        openChapter(item != null ? item : chapter, Math.max(pageIndex, 0));
    }

    public void refreshChapterState() {
        // A chapter still waits while nothing is read or its prompt is up; one whose prompt was
        // closed over the pages read is dropped.
        boolean waiting = pendingChapter != null && (loadedChapters.isEmpty()
                || getSupportFragmentManager().findFragmentByTag("PurchaseViewDialog") != null);
        ChapterListItemBean chapter = waiting ? pendingChapter : getCurrentChapter();
        if (chapter != null && comicBean != null) {
            if (chapter != pendingChapter) {
                pendingChapter = null;
            }
            // The bought list is asked again for the user now signed in (a switched user may own
            // the chapter that waits): onComicLoaded reads that chapter once it is bought.
            detailLogic.loadComic(SOURCE, comicId, false);
            openChapter(chapter, currentReadBean != null ? currentReadBean.pageIndex : 0);
        }
    }

    public void openPurchaseDialog() {
        ChapterListItemBean chapter = pendingChapter != null ? pendingChapter : getCurrentChapter();
        if (comicBean == null || chapter == null || isFinishing()) {
            return;
        }
        // A prompt already up (a user reload opens the chapter again) redraws itself: a second one
        // would stand over it, and closing either clears the purchase helper's listeners. One just
        // added (a user switch opens the chapter, then the prompt) is up once its add has run.
        getSupportFragmentManager().executePendingTransactions();
        if (getSupportFragmentManager().findFragmentByTag("PurchaseViewDialog") != null) {
            return;
        }
        detailLogic.getPurchaseHelper(this).onChapterClick(comicBean, chapter);
    }

    public void onLoadFailed(int status, int code, String msg) {
        dismissLoadingDialog();
        finishRefresh();
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.getInstance().showToast(msg);
        }
    }

    public void hideController() {
        controller.hideMenu();
    }

    public void hideControllerIfShown() {
        if (controller.isMenuVisible()) {
            controller.hideMenu();
        }
    }

    public void hideControllerMenu() {
        hideController();
    }

    public void onControllerVisibility(Boolean videoMode) {
        controller.setVisibility(Boolean.TRUE.equals(videoMode) ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks the comic's collected state; the answer reaches the menu through the detail logic.
     */
    public void initCollectionHelper(boolean refresh) {
        detailLogic.refreshCollect(true);
    }

    /**
     * Shows the menu when hidden and hides it when shown, as a tap on the chapter footer does.
     */
    private void toggleMenu() {
        if (controller.isMenuVisible()) {
            controller.hideMenu();
        } else {
            controller.showMenu();
        }
    }

    /**
     * Purify (no ads) became valid: the pages are built again without ad pages.
     */
    public void clearAd() {
        refreshChapterState();
    }

    /**
     * A read ticket was received: the chapter is read again with it.
     */
    public void showReadTicketTask() {
        refreshChapterState();
    }

    public void setShareReadRewardBean(ShareReadRewardItemBean shareReadRewardBean) {
        this.shareReadRewardBean = shareReadRewardBean;
    }

    public void onImageProducerFinish(Map<String, String> extraMap) {
        controller.increaseLoadProgress();
    }

    // endregion

    // region controller requests

    /**
     * @param readMode 1 scrolls vertically; 0 and 6 turn pages
     */
    public void switchReadMode(int readMode, int fromMode) {
        boolean pager = readMode != ReadMode.MODE_SCROLL;
        readViewModel.setPager(pager);
        int position = currentReadBean != null ? getActiveAdapter().getChildList().indexOf(currentReadBean) : 0;
        applyReadMode(pager);
        getActiveList().scrollToPosition(Math.max(position, 0));
    }

    private void applyReadMode(boolean pager) {
        viewPagerEnabled = pager;
        mRefresh.setVisibility(pager ? View.GONE : View.VISIBLE);
        mRefreshViewPager.setVisibility(pager ? View.VISIBLE : View.GONE);
    }

    public void toggleAutoRead() {
        if (autoPageTurner != null && autoPageTurner.isRunning()) {
            autoPageTurner.stop();
            return;
        }
        if (autoPageTurner == null) {
            autoPageTurner = new AutoPageTurner(this, autoReadDuration);
        }
        autoPageTurner.start(true);
    }

    public void setAutoReadDuration(int duration) {
        autoReadDuration = duration;
        if (autoPageTurner != null) {
            autoPageTurner.setTurnInterval(duration);
        }
    }

    public void onReadSpeedAdd() {
        if (autoPageTurner != null) {
            autoPageTurner.speedUp();
        }
    }

    public void onReadSpeedReduce() {
        if (autoPageTurner != null) {
            autoPageTurner.slowDown();
        }
    }

    /**
     * One auto-read step: scrolls the list, or turns to the next page in page mode.
     */
    public void scrollByOffset(int offset) {
        if (viewPagerEnabled) {
            int next = pagerLayoutManager.findFirstVisibleItemPosition() + 1;
            if (next < pagerAdapter.getItemCount()) {
                viewPager.smoothScrollToPosition(next);
            }
        } else {
            scaleRecycler.scrollBy(0, offset);
            if (!scaleRecycler.canScrollVertically(1)) {
                loadNextPage();
            }
        }
    }

    public void openChapterDrawer() {
        if (comicBean == null) {
            return;
        }
        ComicChapterBottomSheet sheet = new ComicChapterBottomSheet(this, detailLogic, SOURCE);
        sheet.setSelectListener((chapter, position) -> onChapterClick((ChapterListItemBean) chapter));
        sheet.show();
    }

    public void downloadChapters() {
        if (comicBean == null) {
            return;
        }
        DetailDownloadManager downloadManager = new DetailDownloadManager(this, comicId);
        downloadManager.setDetailData(detailLogic);
        downloadManager.showDownloadSheet(detailLogic);
    }

    public void sendDanmu(String content, float x, float y) {
        presenter.sendDanmu(content, x, y, comicBean, currentReadBean, pageSource);
    }

    /** A danmaku sent on the page still shown joins that page's danmaku and plays there. */
    public void showSentDanmu(ReadBean page, DanmuInfo danmuInfo) {
        DanmuLayout layout = getActiveAdapter().findCurrentLayout();
        if (page != currentReadBean || layout == null) {
            return;
        }
        List<DanmuInfo> danmus = layout.getmDanmuInfoList() != null ? layout.getmDanmuInfoList() : new ArrayList<>();
        danmus.add(danmuInfo);
        layout.setData(danmus);
        layout.start();
    }

    public void reportPageFlip(int toIndex, boolean auto) {
        ReportHelper.getInstance().reportEvent(auto ? "pageFlipAuto" : "pageFlip", pageSource, String.valueOf(toIndex));
    }

    public void reportZoom(String text, float ratioX, float ratioY) {
        ReportHelper.getInstance().reportEvent("danmuZoom", pageSource, text + "_" + ratioX + "_" + ratioY);
    }

    // endregion

    // region ReadControllerListener

    @Override
    public void onShareClick() {
        presenter.shareComic(comicId);
        if (shareManager == null) {
            shareManager = new ShareManager();
        }
        ShareComicParams params = new ShareComicParams().setComicId(comicId)
                .setComicName(comicBean != null ? comicBean.comic_name : null).setScreenName("Read");
        // A loaded comic adds, as the detail does, its share picture and description.
        if (comicBean != null) {
            params.setShareComicInfoBean(ShareComicInfoBean.fromComicBean(comicBean))
                    .setVisibleSharePic(true)
                    .setComicFeature(comicBean.comic_desc);
        }
        shareManager.shareComic(readShareView, params);
        shareManager.showShareSheet(this, readShareView);
    }

    @Override
    public void onViewClick(Object o, int id) {
        if (id == R.id.fr_collect) {
            // Collects the comic (the menu shows the collect button only while it isn't).
            detailLogic.refreshCollect(false);
        } else if (id == R.id.iv_detail) {
            ComicUtils.startComicDetailSimple((View) o, this, comicId, comicBean != null ? comicBean.comic_name : null);
        }
    }

    @Override
    public void onCurrentChanged(String current) {
    }

    @Override
    public void onMenuStateChanged(boolean show, boolean isProgressDrag, int action, int nextAction) {
    }

    /**
     * Pulled down past the first page: the previous chapter goes before it.
     */
    @Override
    public void onRefresh() {
        ChapterListItemBean first = loadedChapters.isEmpty() ? null : loadedChapters.get(0);
        ChapterListItemBean previous = neighbourChapter(first, -1);
        if (previous == null) {
            finishRefresh();
            return;
        }
        loadChapter(previous, true);
    }

    @Override
    public void onReadModeChanged(int mode) {
        controller.openReadMode(mode);
    }

    @Override
    public void onMenuVisibilityChanged(boolean open) {
    }

    @Override
    public void onReload() {
        refreshChapterState();
    }

    /**
     * The player of the video read mode, made on first use.
     */
    @Override
    public ComicVideoPlayer getVideoPlayer() {
        if (videoPlayer == null) {
            videoPlayer = ComicVideoPlayer.create(this);
        }
        return videoPlayer;
    }

    /**
     * Pulled up past the last page: the next chapter follows it.
     */
    @Override
    public void loadNextPage() {
        ChapterListItemBean last = loadedChapters.isEmpty() ? null : loadedChapters.get(loadedChapters.size() - 1);
        ChapterListItemBean next = neighbourChapter(last, 1);
        if (next == null) {
            finishRefresh();
            return;
        }
        loadChapter(next, false);
    }

    @Override
    public boolean isChapterReadable(ChapterListItemBean chapterListItem) {
        return chapterListItem != null && (!chapterListItem.isNeedBuy() || chapterListItem.isLimitFree()
                || PurchaseController.isChapterUnlockedPaid(comicBean, chapterListItem));
    }

    @Override
    public void onChapterClick(ChapterListItemBean chapter) {
        openChapter(chapter, 0);
    }

    @Override
    public void onPreviewTipsClick(int type) {
        openPurchaseDialog();
    }

    @Override
    public void onPreBuy(int type, String preBuyInfo) {
        openPurchaseDialog();
    }

    @Override
    public void onShare() {
        onShareClick();
    }

    @Override
    public void onMenuHidden() {
        hideControllerIfShown();
    }

    @Override
    public void onVideoModeClicked() {
        readViewModel.videoReadMode.setValue(!readViewModel.isVideoReadMode());
    }

    @Override
    public boolean shouldInterceptChapter(ChapterListItemBean chapter) {
        return !isChapterReadable(chapter);
    }

    @Override
    public void onSettingDialogDismissed() {
        controller.refreshFullScreen();
    }

    @Override
    public void onPicQualityChanged(int quality, String name) {
        readViewModel.setPicQuality(quality);
        scaleAdapter.setImageQuality(quality);
        pagerAdapter.setImageQuality(quality);
        presenter.savePicDefinition(quality, name, true);
        refreshChapterState();
    }

    @Override
    public void rotateOrientation(boolean force, boolean changed, int oldMode, int newMode) {
        if (!changed && !force) {
            return;
        }
        boolean portrait = newMode != 3;
        readViewModel.setPortrait(portrait);
        setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        switchReadMode(newMode == 1 ? ReadMode.MODE_PAGE : ReadMode.MODE_SCROLL, oldMode);
    }

    @Override
    public void changeBrightness(float brightness) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness;
        getWindow().setAttributes(params);
    }

    // endregion

    @Override
    protected void onResume() {
        super.onResume();
        scaleAdapter.resumeDanmu();
        pagerAdapter.resumeDanmu();
        screenshotObserver.startListening();
        startCountTime();
    }

    private void startCountTime() {
        readTimeTracker.startActiveTimer();
        readTimeTracker.startReadTimer();
        readTimeTracker.scheduleDelayedTask(); // the comic's reading task, once, six seconds on
    }

    @Override
    protected void onPause() {
        super.onPause();
        scaleAdapter.pauseDanmu();
        pagerAdapter.pauseDanmu();
        screenshotObserver.stopListening();
        readTimeTracker.pauseTimers();
    }

    /**
     * Leaving asks the exit rules first (try-read, retain, subscribe and score guides): the reader
     * stays while one shows its dialog, whose buttons leave or stay.
     */
    @Override
    public void onBackPressed() {
        // 0 asks an uncollected comic's reader to subscribe, 1 a collected one's to score it.
        stayRuleAction.setReadMode(comicBean != null && comicBean.isCollected ? 1 : 0);
        if (stayRuleAction.handleChapterStay(comicBean, currentReadBean)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (readTimeTracker != null) {
            readTimeTracker.stopAllTimers();
        }
        if (stayRuleAction != null) {
            stayRuleAction.clearActivity();
        }
        if (autoPageTurner != null) {
            autoPageTurner.release();
        }
        if (controller != null) {
            controller.release();
        }
        if (scaleAdapter != null) {
            scaleAdapter.destroy();
        }
        if (pagerAdapter != null) {
            pagerAdapter.destroy();
        }
        if (detailLogic != null) {
            detailLogic.release();
        }
        if (videoPlayer != null) {
            videoPlayer.destroyVideoPlayer();
        }
        if (screenshotDialog != null) {
            screenshotDialog.release();
        }
        if (shareManager != null) {
            shareManager.reset();
        }
        super.onDestroy();
    }
}
