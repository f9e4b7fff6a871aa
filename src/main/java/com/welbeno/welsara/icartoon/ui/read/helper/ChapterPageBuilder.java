/*
 * Turns one chapter's list entry into the ordered list of reader pages and passes it to a
 * LoadCallback. It builds one ReadBean per image page, then adds exclusive-comic pages, a
 * questionnaire page, either a wallpaper page or the chapter ads, and finally an end page, in that
 * order. A video-read chapter instead yields one video page plus the optional end page. Ad pages
 * come from two lists loaded in the constructor, and the counters that choose among them keep
 * growing across every chapter built by the same instance. Ad pages are linked to each other and
 * to the first image page through chapterInnerAdv and chapterLastAdv.
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import android.text.TextUtils;

import com.welbeno.welsara.icartoon.adsdk.AdSdkManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.model.ChapterExclusiveComic;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.cytatro.utils.CollectionUtils;
import com.zenvorix.pushlibrary.PushUtils;

import java.util.ArrayList;
import java.util.List;

public class ChapterPageBuilder {

    private String comicId;
    private String comicName;
    private ReadViewModel viewModel;

    private List<OpenAdvBean> innerAdvList;
    private List<OpenAdvBean> endAdvList;
    private int endAdCount;
    private int innerAdCount;
    public static final float MIN_SCALE = 0.2f;
    public static final float MAX_SCALE = 3f;

    /**
     * All three feature checks return false for a builder made with the no-argument constructor,
     * because viewModel is then null.
     */
    private boolean isRecommendEnabled() {
        return viewModel != null && viewModel.isChapterCommentShown();
    }

    private boolean isVideoReadEnabled() {
        return viewModel != null && viewModel.isVideoReadMode();
    }

    private boolean isWallpaperEnabled() {
        return viewModel != null && viewModel.isDetailReady();
    }

    public ChapterPageBuilder() {
        this(null);
    }

    public ChapterPageBuilder(ReadViewModel viewModel) {
        this.viewModel = viewModel;
        endAdCount = 0;
        innerAdCount = 0;
        innerAdvList = new ArrayList<>();
        endAdvList = new ArrayList<>();
        // This has to run after both lists are created, because it fills them.
        loadAdvLists();
    }

    /**
     * Builds an ad page that copies preReadBean's chapter fields, places it in data and returns
     * it. It returns null when ad removal is active, when either list is empty, or when an inner
     * position is out of range. End ads are appended; inner ads go before the element at
     * adPosition, which must be from 1 to data.size() - 1. The matching counter rises only on
     * success and is passed to selectAdvBean, so successive ads can pick different entries.
     */
    private ReadBean insertAdBean(List<ReadBean> data, ReadBean preReadBean, int adPosition, List<OpenAdvBean> advBeanList, boolean atEnd) {
        if (UserManager.getInstance().isPurifyValid()) return null;
        if (data == null || data.isEmpty() || advBeanList == null || advBeanList.isEmpty()) {
            return null;
        }
        OpenAdvBean openAdvBean = AdvertiseManager.selectAdvBean(advBeanList, atEnd ? endAdCount : innerAdCount);
        PushUtils.check();
        ReadBean adBean = new ReadBean();
        copyChapterInfo(preReadBean, adBean);
        adBean.sdkType = openAdvBean.sdkType;
        adBean.sdkPlayType = openAdvBean.sdkPlayType;
        adBean.advertiseSdkPlaceId = openAdvBean.advertiseSdkPlaceId;
        adBean.sdkAdvNum = 1;
        adBean.type = 4; // ad page
        adBean.isChapterAdv = true;
        adBean.umengAdvId = openAdvBean.getAdvID();
        adBean.umengAdvType = openAdvBean.umengAdvType;
        adBean.umengAdvPostion = openAdvBean.umengAdvPostion;
        if (atEnd) {
            endAdCount++;
            adBean.adSplitPosition = 0;
            // This is set before the add, so it is the index of the former last page; for a
            // 10-page list it is 9.
            adBean.pageIndex = data.size() - 1;
            data.add(adBean);
        } else if (preReadBean != null && adPosition > 0 && adPosition < data.size()) {
            innerAdCount++;
            adBean.adSplitPosition = adPosition;
            // The page index comes from the insert position.
            adBean.pageIndex = adPosition - 1;
            data.add(adPosition, adBean);
        } else {
            return null;
        }
        return adBean;
    }

    /**
     * Added after the image and exclusive pages; ads and the end page come after it.
     */
    private void addQuestionnaire(ChapterListItemBean chapterListItemBean, ReadBean firstReadBean, List<ReadBean> resultList) {
        if (chapterListItemBean != null && chapterListItemBean.has_questionnaire) {
            ReadBean endBean = new ReadBean();
            endBean.type = 6; // questionnaire page
            copyChapterInfo(firstReadBean, endBean);
            endBean.pageIndex = chapterListItemBean.end_num - 1;
            endBean.has_questionnaire = true;
            resultList.add(endBean);
        }
    }

    private void addRecommendPage(ChapterListItemBean chapterListItemBean, ReadBean firstReadBean, List<ReadBean> resultList) {
        if (chapterListItemBean != null) {
            // The end page appears on the last chapter, with recommended comics, or whenever the
            // view model shows chapter comments.
            if (chapterListItemBean.isLastChapter || isRecommendEnabled()) {
                ReadBean endBean = new ReadBean();
                endBean.type = 3; // chapter end page
                endBean.isShowRecommendComic = chapterListItemBean.isLastChapter;
                copyChapterInfo(firstReadBean, endBean);
                endBean.pageIndex = chapterListItemBean.end_num - 1;
                resultList.add(endBean);
            }
        }
    }

    private void addExclusiveComics(ChapterListItemBean chapterListItemBean, ReadBean firstReadBean, List<ReadBean> resultList) {
        if (resultList == null || resultList.isEmpty() || chapterListItemBean == null) {
            return;
        }
        List<ChapterExclusiveComic> exclusiveComicList = chapterListItemBean.chapterExclusiveComics;
        if (exclusiveComicList != null && !exclusiveComicList.isEmpty()) {
            int insertIndex;
            int listSize = resultList.size();
            int adCount = 0;
            for (ChapterExclusiveComic exclusiveComicBean : chapterListItemBean.chapterExclusiveComics) {
                if (exclusiveComicBean == null) {
                    continue;
                }
                // Each earlier insert shifts later pages right, so page_num is offset by the
                // number already inserted. With 10 pages and entries at 3 and 5, the first goes in
                // at index 3 (pageIndex 2) and the second at 5 + 1 = 6 (pageIndex 5).
                insertIndex = exclusiveComicBean.getPage_num() + adCount;
                // Entries with page_num below 1 are skipped and do not count toward the offset.
                if (insertIndex < 1) {
                    continue;
                }
                ReadBean readBean = new ReadBean();
                copyChapterInfo(firstReadBean, readBean);
                readBean.type = 5; // exclusive comic insert page
                readBean.exclusiveComic = exclusiveComicBean;
                if (insertIndex < listSize) {
                    readBean.pageIndex = insertIndex - 1;
                    resultList.add(insertIndex, readBean);
                } else {
                    readBean.pageIndex = listSize;
                    resultList.add(readBean);
                }
                adCount++;
                listSize++;
            }
        }
    }

    private void addChapterAds(ChapterListItemBean chapterListItemBean, ReadBean firstReadBean, List<ReadBean> resultList) {
        if (chapterListItemBean != null && firstReadBean != null && !CollectionUtils.isListEmpty(resultList)) {
            // Both branches add the end ad first. Because it is appended, the inner positions
            // still count the image and exclusive pages before it.
            if (chapterListItemBean.isMultiCenterAdv()) {
                addMultiInnerAds(chapterListItemBean, firstReadBean, resultList);
            } else {
                addSplitInnerAd(chapterListItemBean, firstReadBean, resultList);
            }
        }
    }

    private void addMultiInnerAds(ChapterListItemBean chapterListItemBean, ReadBean firstReadBean, List<ReadBean> resultList) {
        if (chapterListItemBean != null && firstReadBean != null && !CollectionUtils.isListEmpty(resultList)) {
            ReadBean lastAd = addEndAd(chapterListItemBean, firstReadBean, resultList);
            if (CollectionUtils.isListNotEmpty(chapterListItemBean.getAdMultiSplitPosition())) {
                ReadBean preAd = null;
                int adCount = 0;
                int size = chapterListItemBean.getAdMultiSplitPosition().size();
                for (int index = 0; index < size; index++) {
                    // Each inner ad that is placed pushes later positions by one, the same shift
                    // used for exclusive comics.
                    int insertIndex = chapterListItemBean.getAdMultiSplitPosition().get(index) + adCount;
                    if (insertIndex < 1) {
                        continue;
                    }
                    ReadBean curAd = insertAdBean(resultList, firstReadBean, insertIndex, innerAdvList, false);
                    // The first position that cannot take an ad ends the loop, and any later
                    // positions get no ad.
                    if (curAd == null) {
                        return;
                    } else if (index == 0 && firstReadBean != null) {
                        firstReadBean.chapterInnerAdv = curAd;
                        if (index == size - 1) {
                            if (lastAd != null) {
                                lastAd.chapterInnerAdv = curAd;
                            }
                            curAd.chapterLastAdv = lastAd;
                        }
                    } else if (index == size - 1) {
                        if (lastAd != null) {
                            lastAd.chapterInnerAdv = curAd;
                        }
                        curAd.chapterLastAdv = lastAd;
                        curAd.chapterInnerAdv = preAd;
                        if (preAd != null) {
                            preAd.chapterLastAdv = curAd;
                        }
                    } else {
                        if (preAd != null) {
                            preAd.chapterLastAdv = curAd;
                        }
                        curAd.chapterInnerAdv = preAd;
                    }
                    adCount++;
                    preAd = curAd;
                }
            } else if (lastAd != null && firstReadBean != null) {
                firstReadBean.chapterLastAdv = lastAd;
            }
        }
    }

    private void addSplitInnerAd(ChapterListItemBean chapterListItemBean, ReadBean firstReadBean, List<ReadBean> resultList) {
        if (chapterListItemBean != null && firstReadBean != null && !CollectionUtils.isListEmpty(resultList)) {
            ReadBean innerAdvBean = null;
            ReadBean lastAdvBean = addEndAd(chapterListItemBean, firstReadBean, resultList);
            if (chapterListItemBean.isSplitChapterInsertAd()) {
                // 章节中间插广告
                innerAdvBean = insertAdBean(resultList, firstReadBean, chapterListItemBean.adSplitPosition, innerAdvList, false);
            }
            // When the single inner ad is placed, the first page and the end ad both point to it,
            // and it points to the end ad. Otherwise the first page points to the end ad alone.
            if (innerAdvBean != null) {
                if (firstReadBean != null) {
                    firstReadBean.chapterInnerAdv = innerAdvBean;
                }
                if (lastAdvBean != null) {
                    lastAdvBean.chapterInnerAdv = innerAdvBean;
                }
                innerAdvBean.chapterLastAdv = lastAdvBean;
            } else if (lastAdvBean != null && firstReadBean != null) {
                firstReadBean.chapterLastAdv = lastAdvBean;
            }
        }
    }

    private ReadBean addEndAd(ChapterListItemBean chapterListItemBean, ReadBean firstReadBean, List<ReadBean> resultList) {
        // No end ad is added for a missing entry, for multi-ad chapters flagged to skip it unless
        // one is required, for the last chapter, or in teenager mode.
        if (chapterListItemBean == null || (chapterListItemBean.isMultiAdvWithoutEnd() && !chapterListItemBean.isNeedEndAd()) || chapterListItemBean.isLastChapter || TeenagerModeHelper.isTeenagerModeOn()) {
            return null;
        }
        return insertAdBean(resultList, firstReadBean, 0, endAdvList, true);
    }

    /**
     * A null source leaves the target untouched, which happens when the chapter produced no image
     * pages.
     */
    private void copyChapterInfo(ReadBean from, ReadBean to) {
        if (from == null) {
            return;
        }
        to.comicId = from.comicId;
        to.comicName = from.comicName;
        to.pageIndex = from.pageIndex;
        to.updateChapterListItemBean(from.chapterItem);
        to.url = from.url;
        to.addr = from.addr;
        to.path = from.path;
        to.adSplitPosition = from.adSplitPosition;
        to.umengComicId = from.comicId;
    }

    /**
     * Each list falls back to a single bean when AdvertiseManager has none: a newly created bean
     * for slot 31 and the splash ad for slot 30. As a result, neither list is left empty.
     */
    private void loadAdvLists() {
        List<OpenAdvBean> advList = AdvertiseManager.getInstance().getSdkAdvList(31);// 阅读器章节中间广告
        if (!CollectionUtils.isListEmpty(advList)) {
            innerAdvList.addAll(advList);
        } else {
            OpenAdvBean advBean = AdSdkManager.getInstance().createOpenAdvBean(31);
            innerAdvList.add(advBean);
        }

        advList = AdvertiseManager.getInstance().getSdkAdvList(30);// 阅读器章节尾广告
        if (!CollectionUtils.isListEmpty(advList)) {
            endAdvList.addAll(advList);
        } else {
            OpenAdvBean advBean = AdSdkManager.getInstance().getSplashAdv();
            endAdvList.add(advBean);
        }
    }

    /**
     * Comic id and name are stamped on pages as they are built, so set them before loadChapter.
     * Both setters return this for chaining.
     */
    public ChapterPageBuilder setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    public ChapterPageBuilder setComicName(String comicName) {
        this.comicName = comicName;
        return this;
    }

    private void buildChapterPages(ChapterListItemBean chapterListItemBean, LoadCallback callback) {
        if (callback == null || chapterListItemBean == null) {
            return;
        }
        List<ReadBean> list = new ArrayList<>();
        // When video reading is on and the chapter allows it, image pages, exclusive pages, the
        // questionnaire and ads are all left out.
        boolean isVideoRead = isVideoReadEnabled();
        if (isVideoRead && chapterListItemBean.isCanVideoRead()) {
            ReadBean adBean = new ReadBean(chapterListItemBean, 0).setType(7); // video page
            adBean.comicId = comicId;
            adBean.comicName = comicName;
            list.add(adBean);
            addRecommendPage(chapterListItemBean, adBean, list);
            callback.hasNext = true;
            callback.pages = list;
            callback.onLoaded(list);
            return;
        }
        // end_num is inclusive, so pages 1 to 12 give 12 beans. A range with no pages and no paths
        // leaves the list empty and firstReadBean null; then only the questionnaire, wallpaper and
        // end pages can still be added.
        int size = chapterListItemBean.end_num - chapterListItemBean.start_num + 1;
        ReadBean firstReadBean = null;
        String[] chapterPaths = TextUtils.isEmpty(chapterListItemBean.paths) ? null : chapterListItemBean.paths.split("#");
        // A longer path list wins. 12 paths give 12 pages and set end_num on the caller's bean so
        // the inclusive range covers them.
        if (chapterPaths != null && chapterPaths.length > size) {
            size = chapterPaths.length;
            // 修正 chapterListItemBean 的 end_num
            chapterListItemBean.end_num = chapterListItemBean.start_num + size - 1;
        }
        for (int i = 0; i < size; i++) {
            ReadBean readBean = new ReadBean(chapterListItemBean, i);
            readBean.comicId = comicId;
            readBean.comicName = comicName;
            readBean.adSplitPosition = chapterListItemBean.adSplitPosition;
            if (chapterPaths != null && chapterPaths.length > i) {
                readBean.path = chapterPaths[i];
            }
            list.add(readBean);
            if (i == 0) {
                firstReadBean = readBean;
            }
        }
        // Exclusive pages are placed while the list holds only image pages, and ad positions are
        // applied after them, so ad positions also count the exclusive pages.
        addExclusiveComics(chapterListItemBean, firstReadBean, list);
        addQuestionnaire(chapterListItemBean, firstReadBean, list);
        // A chapter-end wallpaper takes the place of all chapter ads.
        if (chapterListItemBean.isOpenChapterLastWallpaper() && isWallpaperEnabled()) {
            ReadBean wallpaperBean = new ReadBean(chapterListItemBean, list.size());
            wallpaperBean.type = 8; // chapter end wallpaper page
            wallpaperBean.comicId = comicId;
            wallpaperBean.comicName = comicName;
            list.add(wallpaperBean);
        } else {
            addChapterAds(chapterListItemBean, firstReadBean, list);
        }
        // The end page is added last so that it follows any ads.
        addRecommendPage(chapterListItemBean, firstReadBean, list);
        callback.hasNext = true;
        callback.pages = list;
        callback.onLoaded(list);
    }

    /**
     * A null entry reports error code -1 with hasNext set to false. A null callback does nothing,
     * because results are only delivered through it.
     */
    public void loadChapter(ChapterListItemBean chapterListItemBean, LoadCallback callback) {
        if (callback == null) {
            return;
        }
        if (chapterListItemBean == null) {
            callback.hasNext = false;
            callback.onError(-1);
            return;
        }
        buildChapterPages(chapterListItemBean, callback);
    }

    /**
     * Callers override onLoaded and onError; hasNext and pages are set before onLoaded is called.
     */
    public static class LoadCallback {

        public void onLoaded(List<ReadBean> result) {
        }

        public void onError(int errorCode) {
        }

        boolean hasNext;
        List<ReadBean> pages;
    }
}
