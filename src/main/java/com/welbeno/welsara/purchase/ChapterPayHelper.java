/*
 * Shows a paid-wallpaper thumbnail for the chapter being read and reports when it is exposed. load
 * stores the comic and chapter. On the first call it fetches the comic's paid wallpaper list; on
 * later calls it reuses that list. Both routes end in showWallpaper, which picks a wallpaper with
 * findWallpaperFor, reuses one WallpaperThumbView attached to the caller's container, and calls
 * reportExposure. Exposure reports are deduplicated per chapter through lastExposedChapterId, and
 * release cancels the pending list request by TAG and drops the view.
 */
package com.welbeno.welsara.purchase;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.canyinghao.canokhttp.CanCallManager;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureJson;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.purchase.widget.WallpaperThumbView;
import com.welbeno.welsara.wallpaper.WallpaperRepository;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.CollectionUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * @desc 阅读页章节壁纸入口
 */
public class ChapterPayHelper {
    /**
     * Also passed as the request tag, which is what release cancels by.
     */
    private static final String TAG = "ChapterWallpaperHelper";

    private String comicId;
    // 当前阅读的章节
    private ChapterListItemBean chapter;
    private String chapterId;
    // 是否已发起壁纸数据请求
    private AtomicBoolean loading = new AtomicBoolean(false);
    private List<WallpaperPayBean> wallpapers;
    /**
     * Chapter id of the last exposure report; a repeat report for the same id is skipped until
     * another chapter is reported in between.
     */
    private AtomicReference<String> lastExposedChapterId = new AtomicReference<>();
    private WallpaperThumbView thumbView;
    private boolean showWallpaperGuide = PreferenceUtils.getBoolean("NEED_WALLPAPER_GUIDE", true, App.getInstance());

    /**
     * Skips null data, empty ids and the chapter reported last; e.g. exposing chapter A, then A
     * again, sends one report, while A, B, A sends three.
     */
    private void reportExposure(String expoChapterId, WallpaperPayBean buildData) {
        if (buildData == null || TextUtils.isEmpty(expoChapterId) || expoChapterId.equals(lastExposedChapterId.get())) {
            return;
        }
        lastExposedChapterId.set(expoChapterId);
        WallpaperReportUtils.reportWallpaperExposureWithJson(
                "Read",
                comicId,
                expoChapterId,
                buildData,
                ExposureJson.create().setSectionType("阅读"));
    }

    /**
     * Returns an empty SourcePageInfo when there is no wallpaper list or no current chapter,
     * otherwise one carrying the comic id and the current chapter's id.
     */
    private SourcePageInfo buildSourcePageInfo() {
        SourcePageInfo result = new SourcePageInfo();
        if (!hasWallpapers() || chapter == null) {
            return result;
        }
        result.setSourceComicId(comicId);
        result.setSourceChapterId(chapter.chapter_topic_id);
        return result;
    }

    private void requestWallpapers(boolean loadOrShow, FrameLayout container, ComicBean comicBean) {
        // Set before the request so that later load calls take the cached-list branch; it is reset
        // only on failure, which lets the next load request again.
        loading.set(true);
        WallpaperRepository.getInstance().getAllPaidWallpapers(TAG, comicBean.comic_id, "0", new SimpleResultCallback<List<WallpaperPayBean>>() {
            @Override
            public void onSuccess(List<WallpaperPayBean> list) {
                // The callback reads the chapter field when the response arrives, so if load moved
                // to another chapter meanwhile, the newest chapter is shown.
                ChapterPayHelper.this.wallpapers = list;
                showWallpaper(loadOrShow, container, chapter, buildSourcePageInfo());
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                loading.set(false);
            }
        });
    }

    /**
     * needShow false only collapses an existing thumbnail; true picks the wallpaper for the
     * chapter, lazily creates the view and attaches it once.
     */
    private void showWallpaper(boolean needShow, FrameLayout container, ChapterListItemBean chapterListItemBean, SourcePageInfo parentPageInfo) {
        if (container == null) {
            return;
        }
        if (!needShow) {
            if (thumbView != null) {
                thumbView.collapse();
            }
            return;
        }
        WallpaperPayBean buildData = findWallpaperFor(chapterListItemBean);
        if (thumbView == null) {
            thumbView = new WallpaperThumbView(container.getContext());
        }
        thumbView.setPayBean(buildData).setStatBlockName(chapterId).setStatPageName(comicId);
        thumbView.setSourcePageInfo(parentPageInfo);
        // Already attached: the data was just rebound above, so only the exposure check runs
        // instead of attaching a second time.
        if (container.indexOfChild(thumbView) >= 0) {
            refreshExposure(true);
            return;
        }
        thumbView.setVisibilityIfOpen(0);
        thumbView.attachTo(container);
        reportExposure(chapterId, buildData);
    }

    /**
     * Null chapter or comic is ignored. While the first request is pending the list is still
     * empty, so calls made then show nothing; onSuccess later shows the chapter current at that
     * moment.
     */
    public void load(boolean needShow, FrameLayout container, ChapterListItemBean chapterListItemBean, ComicBean comicBean) {
        if (chapterListItemBean == null || comicBean == null) {
            return;
        }
        // Only the first comic id is kept, while the request itself uses the passed comic's id.
        if (TextUtils.isEmpty(comicId)) {
            comicId = comicBean.comic_id;
        }
        this.chapter = chapterListItemBean;
        this.chapterId = chapter.chapter_topic_id;
        // 数据未请求
        if (!loading.get()) {
            requestWallpapers(needShow, container, comicBean);
        } else if (hasWallpapers() && container != null) {
            // 已有数据,填充数据
            showWallpaper(needShow, container, chapter, buildSourcePageInfo());
        }
    }

    /**
     * Forgets the view without detaching it from its container, so the next showWallpaper builds a
     * new one.
     */
    public void release() {
        this.thumbView = null;
        CanCallManager.cancelCallByTag(TAG);
    }

    /**
     * Returns null without a list or chapter, otherwise compares chapterSortNum values: the first
     * wallpaper if it is at or after the chapter, the last if it is at or before, else the first
     * one at or after the chapter. E.g. wallpapers at 3, 8, 15: chapter 1 gives 3, chapter 20
     * gives 15, chapter 10 gives 15.
     */
    public WallpaperPayBean findWallpaperFor(ChapterListItemBean chapterListItemBean) {
        if (!hasWallpapers() || chapterListItemBean == null) {
            return null;
        }
        WallpaperPayBean buildData = wallpapers.get(0);
        if (buildData != null && buildData.chapterSortNum >= chapterListItemBean.getChapterSortNum()) {
            return buildData;
        }
        int wallpaperCount = wallpapers.size();
        buildData = wallpapers.get(wallpaperCount - 1);
        if (buildData != null && buildData.chapterSortNum <= chapterListItemBean.getChapterSortNum()) {
            return buildData;
        }
        for (int i = 0; i < wallpaperCount; i++) {
            buildData = wallpapers.get(i);
            if (buildData != null && buildData.chapterSortNum >= chapterListItemBean.getChapterSortNum()) {
                return buildData;
            }
        }
        // Reached when no non-null entry qualified.
        return wallpapers.get(0);
    }

    /**
     * Reports only while a wallpaper list exists, the caller says the area is visible and the
     * thumbnail is showing; reportExposure still drops a repeat for the same chapter.
     */
    public void refreshExposure(boolean isVisible) {
        if (!hasWallpapers()) {
            return;
        }
        if (thumbView != null && isVisible && thumbView.isShowing()) {
            reportExposure(chapterId, thumbView.getWallpaperPayBean());
        }
    }

    private boolean isExposed(String expoChapterId) {
        return !TextUtils.isEmpty(expoChapterId) && expoChapterId.equals(lastExposedChapterId.get());
    }

    public int getWallpaperCount() {
        return CollectionUtils.sizeOfList(wallpapers);
    }

    public boolean hasWallpapers() {
        return getWallpaperCount() > 0;
    }
}
