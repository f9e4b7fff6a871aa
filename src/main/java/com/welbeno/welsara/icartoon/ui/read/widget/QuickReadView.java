/*
 * Shows one comic chapter as a vertical, scrollable list of page items, with a loading view over
 * it and a side tools panel. The caller sets the bean and the activity, then calls
 * loadIfNotDuplicate. That call resets the view, creates a fresh ComicDetailLogic, observes its
 * comic and asks the presenter for like and collect status. onComicLoaded picks the chapter,
 * showChapter fetches image info when it is missing, and buildPages fills the adapter through
 * ChapterPageBuilder. Async callbacks compare their chapter with currentChapter to drop stale
 * results, and the presenter reports back through the PresenterView methods.
 */
package com.welbeno.welsara.icartoon.ui.read.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canrecyclerview.GestureRecyclerView;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.icartoon.model.ChapterImageResponse;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.ShareReadRewardItemBean;
import com.welbeno.welsara.icartoon.ui.adapter.ReadScaleHFAdapter;
import com.welbeno.welsara.icartoon.ui.read.bean.QuickReadBean;
import com.welbeno.welsara.icartoon.ui.read.helper.ChapterPageBuilder;
import com.welbeno.welsara.icartoon.ui.read.presenter.QuickReadViewContract;
import com.welbeno.welsara.icartoon.ui.read.presenter.QuickReadViewPresenter;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.purchase.PurchaseSource;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.welbeno.welsara.widget.TextRefreshHeader;

import java.util.Collections;
import java.util.List;

import listener.QuickReadCallBack;
import listener.ReadViewToolsListener;
import listener.ShowBottomListener;

/**
 * One page of the quick read pager: it loads the comic of its QuickReadBean and shows the pages
 * of that chapter in a vertical list, with the tools (like, collect, share) beside them. The
 * screen drives it through the onView* calls as the page comes and goes.
 */
public class QuickReadView extends FrameLayout implements QuickReadViewContract.PresenterView {
    /**
     * Purchase source given to ComicDetailLogic both when it is created and on each loadComic
     * call.
     */
    private static final String SOURCE = PurchaseSource.SOURCE_QUICK_READ;

    /**
     * These views are filled by ButterKnife.bind in the constructor from view_quick_read, so they
     * are null until that call returns.
     */
    SmartRefreshLayout mRefresh;
    GestureRecyclerView scaleRecycler;
    TextRefreshHeader header;
    ClassicsFooter footer;
    FrameLayout rootView;
    QuickReadToolsView quickReadToolsView;
    ProgressLoadingView loading;

    /**
     * Attached in the constructor and destroyed in release; it sends its results back through the
     * PresenterView methods below.
     */
    private final QuickReadViewPresenter presenter = new QuickReadViewPresenter();
    /**
     * Reused across chapters; comic id and name are set again on every comic delivery.
     */
    private final ChapterPageBuilder pageBuilder = new ChapterPageBuilder();
    private ReadScaleHFAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced on each new load and set to null by release.
     */
    private ComicDetailLogic detailLogic;

    private Activity activity;
    private QuickReadBean quickReadBean;
    private ComicBean comicBean;
    private ChapterListItemBean currentChapter;
    /**
     * The comic id and chapter id of the last load, joined with an underscore, for example
     * "12_345"; used to skip repeat loads.
     */
    private String loadedKey;
    private String lastReferrer;
    private boolean hadReportComicClick;
    private boolean readingEnabled = true;
    private ShareReadRewardItemBean shareReadRewardBean;
    /**
     * isLike and isCollected mirror the last presenter callback, and toolsVisible starts false and
     * flips on ACTION_TOOLS.
     */
    private boolean isLike, isCollected, toolsVisible;

    private ShowBottomListener showBottomListener;
    private ReadViewToolsListener readViewToolsListener;
    private QuickReadCallBack quickReadCallBack;

    public QuickReadView(Context context) {
        this(context, null);
    }

    public QuickReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's views children of this frame before
        // ButterKnife binds them.
        LayoutInflater.from(context).inflate(R.layout.view_quick_read, this, true);
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        scaleRecycler.setLayoutManager(layoutManager);
        adapter = new ReadScaleHFAdapter(scaleRecycler);
        scaleRecycler.setAdapter(adapter);
        // Attached before any load, so presenter replies always have a view to call.
        presenter.attachView(this);
        // Every tools click is routed by its action id alone; the view and extra arguments are
        // ignored.
        quickReadToolsView.setViewOnClick((which, v, objects) -> onToolsClick(which));
        quickReadToolsView.setToolsVisible(toolsVisible);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLastReferrer(String lastReferrer) {
        this.lastReferrer = lastReferrer;
    }

    public void setShowBottomListener(ShowBottomListener listener) {
        this.showBottomListener = listener;
    }

    public void setReadViewToolsListener(ReadViewToolsListener listener) {
        this.readViewToolsListener = listener;
    }

    public void setQuickReadCallBack(QuickReadCallBack callBack) {
        this.quickReadCallBack = callBack;
    }

    public void setQuickReadBean(QuickReadBean bean) {
        this.quickReadBean = bean;
    }

    /**
     * Loads the comic of the bean, unless this view already shows that chapter.
     */
    public void loadIfNotDuplicate() {
        if (quickReadBean == null) {
            return;
        }
        String key = quickReadBean.comic_id + "_" + quickReadBean.chapter_id;
        if (TextUtils.equals(key, loadedKey)) {
            return;
        }
        // The key is stored before loading starts, so a repeat call with the same bean does
        // nothing even if this load later fails.
        loadedKey = key;
        // Clearing comicBean makes onComicLoaded treat the next delivery as the first one for this
        // load.
        comicBean = null;
        adapter.setList(Collections.emptyList());
        loading.startLoading();
        presenter.setCurrentComicId(quickReadBean.comic_id);
        // The earlier logic is released before a new one is made for this comic.
        if (detailLogic != null) {
            detailLogic.release();
        }
        detailLogic = new ComicDetailLogic(SOURCE);
        // The observer is registered only when the activity is a LifecycleOwner; otherwise
        // onComicLoaded is never called for this load.
        if (activity instanceof LifecycleOwner) {
            detailLogic.getComicLiveData().observe((LifecycleOwner) activity, this::onComicLoaded);
        }
        detailLogic.loadComic(SOURCE, quickReadBean.comic_id, false);
        presenter.loadLikeStatus(quickReadBean.comic_id);
        presenter.loadCollectStatus(quickReadBean.comic_id);
    }

    private void onComicLoaded(ComicBean comic) {
        // Drops null comics, comics whose id differs from the current bean, and comics without
        // chapters.
        if (comic == null || quickReadBean == null || !TextUtils.equals(comic.comic_id, quickReadBean.comic_id)
                || CollectionUtils.isListEmpty(comic.comic_chapter)) {
            return;
        }
        // Only the first delivery after a load reports exposure and opens a chapter; later
        // deliveries refresh the adapter and builder without moving the reader.
        boolean first = comicBean == null;
        comicBean = comic;
        adapter.setComic(comic);
        pageBuilder.setComicId(comic.comic_id).setComicName(comic.comic_name);
        if (first) {
            presenter.reportComicExposure(comic.comic_id, comic);
            ChapterListItemBean chapter = comic.getChapterItem(quickReadBean.chapter_id);
            // Falls back to the last chapter in the list, and the page index is raised to at least
            // 0, so -1 becomes 0.
            showChapter(chapter != null ? chapter : comic.comic_chapter.get(comic.comic_chapter.size() - 1),
                    Math.max(quickReadBean.readPageIndex, 0));
        }
    }

    private void showChapter(final ChapterListItemBean chapter, final int pageIndex) {
        if (chapter == null || comicBean == null) {
            return;
        }
        currentChapter = chapter;
        // When the chapter already holds image info, the pages are built at once without a
        // request.
        if (chapter.validChapterImageInfo()) {
            buildPages(chapter, pageIndex);
            return;
        }
        detailLogic.requestChapterImage(comicBean, chapter, new ResultCallback<ChapterImageResponse>() {
            @Override
            public void onSuccess(ChapterImageResponse response) {
                // The info is stored even when the reader has moved on, so a later visit to this
                // chapter skips the request.
                chapter.getChapterImageProxy().addImageInfo(chapter, response);
                // An identity check against currentChapter drops results for a chapter the reader
                // has left.
                if (chapter != currentChapter) {
                    return;
                }
                buildPages(chapter, pageIndex);
            }

            @Override
            public void onFail(Throwable ex) {
                if (chapter != currentChapter) {
                    return;
                }
                loading.showStateRes(false, true, R.string.msg_network_error);
            }
        });
    }

    private void buildPages(ChapterListItemBean chapter, final int pageIndex) {
        pageBuilder.loadChapter(chapter, new ChapterPageBuilder.LoadCallback() {
            @Override
            public void onLoaded(List<ReadBean> pages) {
                hideLoading();
                adapter.setList(pages);
                // Clamps the target position to the list, so index 10 with 4 pages scrolls to
                // position 3 and an empty list scrolls to 0.
                layoutManager.scrollToPositionWithOffset(Math.min(pageIndex, Math.max(pages.size() - 1, 0)), 0);
            }

            @Override
            public void onError(int errorCode) {
                loading.showStateRes(false, true, R.string.msg_network_error);
            }
        });
    }

    public void switchChapter(ChapterListItemBean chapter) {
        // Uses the comic's own chapter instance so its cached image info is reused; if the comic
        // is loaded but lacks that chapter, item is null and showChapter does nothing. Always
        // opens at page 0.
        ChapterListItemBean item = comicBean != null && chapter != null ? comicBean.getChapterItem(chapter.chapter_topic_id) : chapter;
        showChapter(item, 0);
    }

    /**
     * Shows the chapter the reader moved to, from the given page.
     */
    public void updateChapter(String chapterId, ChapterListItemBean chapter, int pageIndex) {
        // Skips the work when the same chapter is already showing at the same page.
        if (chapter == null || (currentChapter != null && TextUtils.equals(chapter.chapter_topic_id, currentChapter.chapter_topic_id)
                && pageIndex == getPageIndex())) {
            return;
        }
        // Prefers the comic's chapter instance and falls back to the one passed in.
        ChapterListItemBean item = comicBean != null ? comicBean.getChapterItem(chapter.chapter_topic_id) : null;
        showChapter(item != null ? item : chapter, Math.max(pageIndex, 0));
    }

    // region page

    public void scrollPageDown() {
        // Scrolls by four fifths of the list height, for example 800 px for a 1000 px list;
        // scrollPageUp uses the negative amount.
        scaleRecycler.smoothScrollBy(0, scaleRecycler.getHeight() * 4 / 5);
    }

    public void scrollPageUp() {
        scaleRecycler.smoothScrollBy(0, -scaleRecycler.getHeight() * 4 / 5);
    }

    public int getPageIndex() {
        // Maps the first visible adapter position to that item's pageIndex, and returns 0 when
        // nothing is visible or the list is empty.
        int position = layoutManager.findFirstVisibleItemPosition();
        List<ReadBean> list = adapter.getChildList();
        if (list == null || position < 0 || position >= list.size()) {
            return 0;
        }
        return list.get(position).pageIndex;
    }

    public ChapterListItemBean getCurrentChapterItem() {
        return currentChapter;
    }

    public ComicBean getComicBean() {
        return comicBean;
    }

    public String getComicId() {
        // Returns an empty string when no bean is set.
        return quickReadBean != null ? quickReadBean.comic_id : "";
    }

    public String getComicName() {
        return quickReadBean != null ? quickReadBean.comic_name : "";
    }

    public ComicCoverABTest getComicCoverABTest() {
        // The bean is returned as ComicCoverABTest, which compiles only because QuickReadBean is
        // that type.
        return quickReadBean;
    }

    /**
     * The comic ids of this page's section, as a JSON array.
     */
    public String getCidsInSectionJson() {
        // Gives a one-element array such as ["12"], holding an empty string when no bean is set.
        return JSON.toJSONString(Collections.singletonList(getComicId()));
    }

    public boolean isHadReportComicClick() {
        return hadReportComicClick;
    }

    public void setHadReportComicClick(boolean hadReportComicClick) {
        this.hadReportComicClick = hadReportComicClick;
    }

    // endregion

    // region page lifecycle

    public void onViewStart() {
        // Danmu resumes only here; both onViewPause and onViewStop pause it.
        adapter.resumeDanmu();
    }

    public void onViewResume() {
        if (quickReadBean != null) {
            // Points the presenter back at this page's comic when the page resumes.
            presenter.setCurrentComicId(quickReadBean.comic_id);
        }
    }

    public void onViewShow() {
        if (quickReadBean != null && comicBean != null) {
            // Exposure is reported on every show once the comic is loaded, in addition to the
            // report at first load.
            presenter.reportComicExposure(quickReadBean.comic_id, comicBean);
        }
    }

    public void onViewPause() {
        adapter.pauseDanmu();
    }

    public void onViewStop() {
        adapter.pauseDanmu();
    }

    public void release() {
        adapter.destroy();
        quickReadToolsView.release();
        if (detailLogic != null) {
            detailLogic.release();
            // Set to null so a second release does not release the same logic again.
            detailLogic = null;
        }
        presenter.onDestroy();
    }

    // endregion

    private void onToolsClick(int which) {
        switch (which) {
            case QuickReadToolsView.ACTION_LIKE:
                // The animation plays only when going from unliked to liked. isLike changes only
                // when the presenter calls setLikeStatus.
                if (!isLike) {
                    quickReadToolsView.playLikeAnimation();
                }
                presenter.setLike(getComicId(), !isLike);
                break;
            case QuickReadToolsView.ACTION_COLLECT:
                // updateCollect takes the state wanted: true collects, false asks to remove it.
                presenter.updateCollect(getComicId(), !isCollected);
                break;
            case QuickReadToolsView.ACTION_SHARE:
                // Share is ignored until both the comic and a chapter are present.
                if (comicBean != null && currentChapter != null && readViewToolsListener != null) {
                    readViewToolsListener.showShare(comicBean, currentChapter.chapter_topic_id);
                }
                break;
            case QuickReadToolsView.ACTION_QUIT:
                if (readViewToolsListener != null) {
                    readViewToolsListener.quit();
                }
                break;
            case QuickReadToolsView.ACTION_UNINTERESTED:
                presenter.notInterested(getComicId());
                break;
            case QuickReadToolsView.ACTION_TOOLS:
                // Toggled locally without the presenter; the constructor applies the starting
                // false value.
                toolsVisible = !toolsVisible;
                quickReadToolsView.setToolsVisible(toolsVisible);
                break;
        }
    }

    void onClick(View view) {
        // The close image acts like the not-interested action.
        if (view.getId() == R.id.imgClose && quickReadBean != null) {
            presenter.notInterested(quickReadBean.comic_id);
        }
    }

    // region PresenterView

    @Override
    public void setLikeStatus(String comicId, boolean isLike) {
        // Ignores replies for any comic other than the one the bean holds now, since a load for an
        // earlier bean may answer late.
        if (TextUtils.equals(comicId, getComicId())) {
            this.isLike = isLike;
            quickReadToolsView.setLikeStatus(isLike);
        }
    }

    @Override
    public void setReadingEnabled(boolean isEnable) {
        readingEnabled = isEnable;
        // INVISIBLE hides the list but keeps its layout space.
        scaleRecycler.setVisibility(isEnable ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onLoginSuccess() {
        if (quickReadBean != null) {
            // After login, VIP privilege is checked again for this comic.
            presenter.checkVipPrivilege(quickReadBean.comic_id);
        }
    }

    /**
     * Purify (no ads) became valid: the chapter is built again without ad pages.
     */
    @Override
    public void clearAd() {
        if (currentChapter != null) {
            // The rebuild uses the page index read from the current list.
            buildPages(currentChapter, getPageIndex());
        }
    }

    @Override
    public void hideLoading() {
        loading.hide();
    }

    @Override
    public void setCollectStatus(int status) {
        // Only status 1 counts as collected; any other value means not collected.
        isCollected = status == 1;
        quickReadToolsView.setCollectStatus(status == 1);
    }

    @Override
    public void setShareReadRewardBean(ShareReadRewardItemBean shareReadRewardItemBean) {
        this.shareReadRewardBean = shareReadRewardItemBean;
    }

    // endregion
}
