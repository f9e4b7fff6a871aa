/*
 * Builds the detail data for one comic and keeps its collect, download, read and purchase state in
 * step with the screen, publishing everything through LiveData. A load starts on the main side,
 * where the requesting flag admits one combined request at a time. Its sources each emit exactly
 * one item, so the subscriber counts items and acts only at the expected total. The chosen comic
 * is applied on the main thread, and the heavier chapter preparation then runs on the database
 * thread, where it publishes with postValue. The comic, unlockInfo and imageStore are shared by
 * all of these paths, and every subscription and HTTP call carries cancelTag so that release() can
 * stop them together.
 */
package com.welbeno.welsara.detail.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.event.EventComicRead;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ChapterImageProxy;
import com.welbeno.welsara.icartoon.model.ChapterImageResponse;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.model.db.bean.RecentReadBean;
import com.welbeno.welsara.icartoon.service.CollectionDbHelper;
import com.welbeno.welsara.icartoon.service.DownLoadDbHelper;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.read.helper.ChapterReadRecorder;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.newdetail.model.bean.UnlockComicChapterBean;
import com.welbeno.welsara.purchase.OnPurchaseResult;
import com.welbeno.welsara.purchase.PurchaseCallback;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.purchase.bean.ChapterReporterArrayContent;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.NetworkUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.SingletonCache;

import annotation.AdViewUtils;
import annotations.NonNullParam;

import app.api.ApiUrls;

import imagestore.ChapterImageStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * 漫画详情的数据与业务中枢。
 *
 * <p>主要负责：
 * <ol>
 *   <li>组装本地磁盘缓存与网络详情数据，并用 LiveData 通知详情页刷新；</li>
 *   <li>同步收藏、下载、阅读、购买等状态；</li>
 *   <li>处理购买后的章节解锁信息；</li>
 *   <li>通过 {@link #imageStore} 管理章节图片代理。</li>
 * </ol>
 * 一次漫画详情页的数据流为：
 * <pre>
 *   loadComic(comicId) ──┬─ createLocalSource    (磁盘缓存)  ─┐
 *                        ├─ createComicInfoSource(远端详情) ─┼─ 合并 → 计数等齐 → applyComic
 *                        └─ createPurchasedSource(已购章节)  ─┘
 *
 *   applyComic(comic)  ──→ bindChapterImageProxies + notifyComicLoaded
 *                       ──→ reloadComicData: prepareChapterList + applyDownloadStatus + markReadChapters
 *                           + loadCollectState + applyRecentRead + buildChapterWindow → readyLiveData
 * </pre>
 */
public class ComicDetailLogic implements PurchaseCallback {
    /**
     * Process-wide disk cache shared by every instance and by the static helpers. getDiskCache
     * creates it lazily under the comic_detail cache folder, and clearDiskCache drops the
     * reference so the next access builds it again.
     */
    private static ACache sDetailCache;
    /**
     * markWallpaperChapters stops once this many non-null chapters have been flagged.
     */
    private final static int MAX_WALLPAPER_CHAPTERS = 3; // 追更漫画最多展示的章节壁纸数量

    private ComicBean comicBean;                                               // 当前漫画完整数据（含章节列表、阅读记录等）
    private MutableLiveData<ComicBean> comicLiveData = new MutableLiveData<>();// 漫画数据入口：监听点发生变化即驱动详情页刷新
    private MutableLiveData<Boolean> collectedLiveData = new MutableLiveData<>(Boolean.FALSE); // 收藏状态
    private MutableLiveData<Boolean> downloadedLiveData = new MutableLiveData<>(Boolean.FALSE);// 下载状态（是否存在已下载完成的章节）
    private MutableLiveData<Boolean> readyLiveData = new MutableLiveData<>(Boolean.FALSE);     // 数据组装完成信号：漫画信息 + 阅读信息 + 本地下载等均为准备好后触发
    private MutableLiveData<ChapterListItemBean> readChapterLiveData = new MutableLiveData<>();// 当前阅读到的章节
    private MutableLiveData<List<ChapterListItemBean>> chapterListLiveData = new MutableLiveData<>();// 界面展示的目录内容

    private ReadCollectionHelper collectionHelper;          // 收藏/取消收藏的网络请求 + 本地同步封装
    private ChapterReadRecorder recentReadHelper;           // 阅读记录
    private UnlockComicChapterBean unlockInfo;              // 购买、解锁信息

    /**
     * 章节图片代理的缓存。
     */
    private ChapterImageStore imageStore;
    /**
     * Set before a combined load subscribes and cleared only in onComplete once the expected
     * number of items has arrived, so a second load call made meanwhile is dropped rather than
     * queued.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Passed unchanged to the PurchaseController that getPurchaseHelper creates.
     */
    private String source;
    /**
     * Read once in the constructor, so a later change to the setting is not seen by this instance.
     */
    private boolean advanceChapterEnabled;// 是否允许展示追更漫画章节壁纸
    private String cancelTag;             // 所有异步 RxJava 订阅的 tag，页面退出时一起取消
    private PurchaseController purchaseHelper; // 购买链路：购买后回调刷新解锁状态

    /**
     * cancelTag comes from this object's identity hash, so each logic instance tags its own
     * subscriptions and calls and release() cancels only those.
     */
    public ComicDetailLogic(String source) {
        this.cancelTag = String.valueOf(hashCode());
        this.source = source;
        // 决定是否为追更章节开启章末壁纸展示
        advanceChapterEnabled = SingletonCache.get(NoticeWelfareLogic.class).isAdvanceChapterEnabled();
    }

    /**
     * 释放资源并且断开所有引用，以防止内存泄漏。
     */
    public void release() {
        // Destroys the purchase controller, which holds this object as a listener, before
        // disposing the Rx work and cancelling HTTP calls that share cancelTag; callbacks still in
        // flight find their emitter disposed and emit nothing.
        collectionHelper = null;
        if (purchaseHelper != null) {
            purchaseHelper.destroy();
        }
        purchaseHelper = null;
        RxUtils.disposeByTag(cancelTag);
        CanCallManager.cancelCallByTag(cancelTag);
    }

    /**
     * Shortcut for refreshCollectState with no extra data for the collect action.
     */
    public void refreshCollect(boolean isCollect) {
        refreshCollectState(isCollect, null);
    }

    /**
     * 更新收藏状态
     *
     * @param isCollect true 时查询收藏状态，否则按当前收藏状态提交收藏操作
     */
    public void refreshCollectState(boolean isCollect, DetailLogicCollectExtraData extraData) {
        // When there is no comic or comic id the helper is not created, and both branches below
        // return early on the same condition, so the call does nothing.
        initCollectionHelper();
        if (isCollect) {
            observeCollectState();
        } else {
            syncCollectState(extraData);
        }
    }

    /**
     * Replacing the comic with a different object also replaces imageStore with an empty store
     * keyed by the new id, so image proxies fetched earlier are dropped. Passing null clears
     * comicBean only; imageStore and comicLiveData keep their old values. Because
     * LiveData.setValue is used, publication must happen on the main thread.
     */
    public void setComic(ComicBean comicBean) {
        if (Objects.equals(this.comicBean, comicBean)) {
            return;
        }
        this.comicBean = comicBean;
        if (comicBean != null) {
            imageStore = new ChapterImageStore(comicBean.comic_id);
            // Publishes only when the LiveData does not already hold an equal comic, which avoids
            // a redundant refresh when mergeChapters has just set the same value.
            if (comicLiveData.getValue() == null || !Objects.equals(comicLiveData.getValue(), comicBean)) {
                comicLiveData.setValue(comicBean);
            }
        }
    }

    /**
     * 将部分章节的动态内容合并回当前漫画章节列表。
     * <p>
     * 合并时会保留原章节的定位信息（ {@code orderPosition} / {@code chapterAdapterName} ）、解锁状态与追更进度（ {@code advanceCouponsLevel} / {@code advanceChapterReleased} ）。
     */
    public boolean mergeChapters(ComicBean comicBean, List<ChapterListItemBean> chapterListItemBeans) {
        // Returns true whenever the comic and list are present, even if every chapter is then
        // skipped for having no valid image info.
        if (comicBean == null || CollectionUtils.isListEmpty(chapterListItemBeans)) {
            return false;
        }
        for (ChapterListItemBean chapter : chapterListItemBeans) {
            if (chapter == null || !chapter.validChapterImageInfo()) {
                continue;
            }
            // The old chapter must be read from the map before putChapter overwrites that map
            // entry with the new object.
            ChapterListItemBean oldChapterListItemBean = comicBean.getChapterItem(chapter.chapter_topic_id);
            if (oldChapterListItemBean != null) {
                // 保留原章节的追更壁纸展示状态
                chapter.setOpenChapterLastWallpaper(oldChapterListItemBean.isOpenChapterLastWallpaper());
            }
            // The map is updated even when the list is missing or the chapter was not known
            // before; only the list slot and the inherited fields below require an old entry.
            comicBean.putChapter(chapter);
            if (comicBean.comic_chapter == null) {
                continue;
            }
            if (oldChapterListItemBean == null) {
                continue;
            }
            // Located with the list's equality check against the old object; a result of -1 means
            // only the map was updated.
            int index = comicBean.comic_chapter.indexOf(oldChapterListItemBean);
            //1. 位置继承
            chapter.orderPosition = oldChapterListItemBean.orderPosition;
            chapter.chapterAdapterName = oldChapterListItemBean.chapterAdapterName;
            //2. 追更状态继承
            if (chapter.isAdvanceChapter()) {
                // Only a positive level is copied, because prepareChapterList numbers advance
                // chapters from 1, and 0 means no level was assigned yet.
                if (oldChapterListItemBean.advanceCouponsLevel > 0) {
                    chapter.advanceCouponsLevel = oldChapterListItemBean.advanceCouponsLevel;
                }
                // The released flag is only ever turned on here, in priority order: the old
                // chapter's flag, then the unlock map of the comic passed in, then the unlock map
                // of the current comicBean.
                if (!chapter.isAdvanceChapterReleased()) {
                    if (oldChapterListItemBean.isAdvanceChapterReleased()) {
                        chapter.setAdvanceChapterReleased(true);
                    } else if (CollectionUtils.isMapNotEmpty(comicBean.getUnlockInfoList())) {
                        chapter.setAdvanceChapterReleased(comicBean.isAdvanceChapterReleased(chapter.chapter_topic_id));
                    } else {
                        if (this.comicBean != null && CollectionUtils.isMapNotEmpty(this.comicBean.getUnlockInfoList())) {
                            chapter.setAdvanceChapterReleased(this.comicBean.isAdvanceChapterReleased(chapter.chapter_topic_id));
                        }
                    }
                }
            }
            //3. 回写到章节列表
            if (index >= 0) {
                comicBean.comic_chapter.set(index, chapter);
            }
        }

        // Publishes the merged comic. setComic then returns at once when the object is already
        // current, and the disk copy is refreshed in the background.
        comicLiveData.setValue(comicBean);
        setComic(comicBean);
        cacheComicDetail(App.getInstance(), comicBean);
        return true;
    }

    /**
     * Definition settings and experiment ids are read once when the Observable is built, not at
     * subscription. Observable.create runs its lambda for each subscriber, so every subscription
     * issues a new get_chapter_content request.
     */
    public Observable<ChapterImageResponse> fetchChapterImages(ComicBean comicBean, List<ChapterListItemBean> chapters) {
        ChapterReporterArrayContent arrayContent = new ChapterReporterArrayContent();
        arrayContent.handleChapterItemList(chapters);
        String picDefinitionStr = SetConfigBean.getPicDefinitionStr(comicBean.comic_id);
        int picDefinition = SetConfigBean.getPicDefinition(comicBean.comic_id);
        String expIdInfo = XnAndroidTraceInfoBean.getChapterContentExpIdInfo(chapters);
        return Observable.create(emitter -> requestChapterContent(comicBean, arrayContent, picDefinitionStr, expIdInfo, picDefinition, emitter));
    }

    /**
     * 用下载记录中的章节数据替换当前漫画中对应的章节。
     */
    public void updateDownloadedChapter(DownLoadItemBean itemBean) {
        // Replaces both the map entry and the list slot. Nothing is published, so observers see
        // the new chapter only at the next LiveData update.
        if (comicBean == null
                || itemBean == null
                || itemBean.itemBean == null
                || !CollectionUtils.isListNotEmpty(comicBean.comic_chapter)) {
            return;
        }
        comicBean.putChapter(itemBean.itemBean);
        int index = comicBean.comic_chapter.indexOf(itemBean.itemBean);
        if (index >= 0) {
            comicBean.comic_chapter.set(index, itemBean.itemBean);
        }
    }

    /**
     * 提供一份章节列表副本，调用方对其做过滤/排序操作都不会改动 {@link #comicBean} 里的源数据
     */
    public List<ChapterListItemBean> copyChapterList() {
        // A shallow copy: the list is new, but the chapter objects are shared with comicBean, so
        // changing a chapter's fields still changes the source. Returns null, not an empty list,
        // when there are no chapters.
        return comicBean != null && comicBean.comic_chapter != null && !comicBean.comic_chapter.isEmpty() ? new ArrayList<>(comicBean.comic_chapter) : null;
    }

    @SuppressLint("CheckResult")
    public void loadComic(String fromId, final String comicId, final boolean requestOnly) {
        if (TextUtils.isEmpty(comicId)) {
            return;
        }

        if (comicBean != null && TextUtils.equals(comicId, comicBean.comic_id)) {
            loadByComicId(comicId);
            return;
        }

        if (requesting.get()) {
            return;
        }
        requesting.set(true);

        // 切换漫画时先清空旧数据，避免短暂串到上一部漫画的内容
        setComic(null);
        unlockInfo = null;

        // 三个数据源合并发出，按计数等齐后一次性回调
        // - Local   : 磁盘缓存数据
        // - Net     : 完整的详情数据
        // - Purchased: 已购章节名单
        RxUtils.addDisposable(cancelTag, Observable.merge(
                createLocalSource(comicId),
                createComicInfoSource(comicId, requestOnly),
                createPurchasedSource(comicId))
                .compose(RxUtils.computationToMain())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Serializable>() {
                    // localComic holds the disk copy or a placeholder; netComic holds an item
                    // whose source is the network.
                    ComicBean localComic, netComic;
                    // Every source emits one item on success and one on failure, so a complete
                    // load counts exactly 3 whatever order merge delivers them in.
                    int emitCount = 0;

                    @Override
                    public void onNext(@NonNull Serializable serializable) {
                        // The unlock item from the purchased source is not a ComicBean; it only
                        // advances the count, since fetchPurchasedChapters stores it into
                        // unlockInfo itself.
                        if (serializable instanceof ComicBean) {
                            ComicBean comicBean = (ComicBean) serializable;
                            if (comicBean.isNetSource()) {
                                netComic = comicBean;
                            } else if (localComic == null || comicBean.hasData()) {
                                // The net source's failure placeholder is no net data either; it
                                // does not replace a cached comic.
                                localComic = comicBean;
                            }
                        }
                        // 3 个源全部到齐才处理结果
                        emitCount++;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Only at three items is the comic applied and the guard cleared.
                        if (emitCount == 3) {
                            // unlockInfo was set by the purchased source's answer, and
                            // notifyComicLoaded copies it into the comic before publishing.
                            applyComic(netComic != null && netComic.isNetSource() ? netComic : localComic);
                            requesting.set(false);
                        }
                    }
                }));
    }

    /**
     * Created once, bound to whichever comic is held at the first call; a later comic switch does
     * not rebuild it. With no comic yet it falls back to the id "0".
     */
    public ChapterReadRecorder getRecentReadHelper() {
        if (recentReadHelper == null) {
            if (comicBean != null) {
                recentReadHelper = new ChapterReadRecorder(comicBean.comic_id).setComicInfo(comicBean.comic_name, comicBean.last_chapter_topic_id, comicBean.last_chapter_name);
            } else {
                recentReadHelper = new ChapterReadRecorder("0");
            }
        }
        return recentReadHelper;
    }

    /**
     * Created once with the context of the first call and registered with this logic as its
     * listener, so purchase results come back through onPurchaseFinished and
     * setPurchaseResultListener.
     */
    public PurchaseController getPurchaseHelper(Context context) {
        if (purchaseHelper == null) {
            purchaseHelper = new PurchaseController(context, source);
            purchaseHelper.addListener(this);
        }
        return purchaseHelper;
    }

    /**
     * 章节点击入口
     * 先校验网络是否可用，断网时只允许阅读已下载的章节
     */
    public void onChapterClick(@NonNull Context context, @NonNull View view, @NonNull ChapterListItemBean chapterItem) {
        // The application context is used for the check, so the view's context is not held by it.
        boolean isNetWorkAble = NetworkUtils.isNetworkAvailable(context.getApplicationContext());
        if (!isNetWorkAble) {
            openChapterFallback(context, view, chapterItem);
            return;
        }
        openChapter(context, view, chapterItem);
    }

    /**
     * 获取漫画的缓存信息
     */
    public static ComicBean loadCachedComic(Context context, String comicId) {
        ACache cache = getDiskCache(context);
        File cacheFile;
        ComicBean comicBean = null;
        // The key format matches the one cacheComicDetail writes. Checking that the file exists
        // first avoids deserializing a missing entry.
        if (cache != null && (cacheFile = cache.file("detail_" + comicId)) != null && cacheFile.exists()) {
            comicBean = (ComicBean) cache.getAsObject("detail_" + comicId);
        }
        if (comicBean != null) {
            // Tags the cached comic with source 3, the same tag loadCachedComicOrFake applies to
            // the items it emits.
            comicBean.setResultSource(3);
        }
        return comicBean;
    }

    /**
     * setComic must run first, because both calls below read comicBean and imageStore. A null
     * comic clears the held comic but publishes nothing.
     */
    public void applyComic(ComicBean comic) {
        setComic(comic);
        if (comic != null) {
            bindChapterImageProxies();
            notifyComicLoaded();
        }
    }

    @Override
    public void onPurchaseFinished(boolean success, List<String> chapterIdList) {
        if (success) {
            final List<ChapterListItemBean> changeChapters = comicBean.getChapterList(chapterIdList);
            if (purchaseHelper != null) {
                purchaseHelper.setChapterList(changeChapters);
            }
            mergeChapters(comicBean, changeChapters);
        }
    }

    /**
     * With a null comic or chapter the callback is never invoked.
     */
    public void requestChapterImage(ComicBean comicBean, ChapterListItemBean chapterListItemBean, ResultCallback<ChapterImageResponse> resultCallback) {
        if (comicBean != null && chapterListItemBean != null) {
            List<ChapterListItemBean> chapterList = new ArrayList<>();
            chapterList.add(chapterListItemBean);
            requestChapterImages(comicBean, chapterList, resultCallback);
        }
    }

    /**
     * 负责调用接口实现拿取章节内容图片的操作
     * 并且把图片信息写入到 imageStore 中
     *
     * @param chapterItemBeans 需要获取图片的章节
     */
    public void requestChapterImages(ComicBean comicBean, List<ChapterListItemBean> chapterItemBeans, ResultCallback<ChapterImageResponse> callback) {
        if (comicBean == null || CollectionUtils.isListEmpty(chapterItemBeans)) {
            return;
        }
        setComic(comicBean);
        RxUtils.addDisposable(cancelTag, fetchChapterImages(comicBean, chapterItemBeans)
                .compose(RxUtils.computationToMain())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<ChapterImageResponse>() {
                    @Override
                    public void onNext(@NonNullParam ChapterImageResponse chapterImageResponse) {
                        // ab 实验已过期
                        if (chapterImageResponse.ab_test == 1) {
                            if (imageStore != null) {
                                imageStore = new ChapterImageStore(comicBean.comic_id);
                            }
                            callback.onFail(new IllegalArgumentException("error_code_ab_exp_expire"));
                            return;
                        }
                        // HTTP failures arrive here as an empty response from
                        // requestChapterContent, so they are reported as error_code_no_data.
                        if (CollectionUtils.isListEmpty(chapterImageResponse.chapter_content_list)) {
                            callback.onFail(new IllegalArgumentException("error_code_no_data"));
                            return;
                        }
                        // Each requested chapter receives image info and is recorded in the store.
                        // When the map is empty but the content list is not, no proxy changes, yet
                        // the callback still reports success.
                        if (CollectionUtils.isMapNotEmpty(chapterImageResponse.chapterImgMap)) {
                            for (ChapterListItemBean originChapter : chapterItemBeans) {
                                originChapter.getChapterImageProxy().addImageInfo(originChapter, chapterImageResponse);
                                imageStore.markChapter(originChapter);
                            }
                        }
                        callback.onSuccess(chapterImageResponse);
                    }

                    @Override
                    public void onError(@NonNullParam Throwable e) {
                        // requestChapterContent never emits an error, so this path is taken only
                        // for errors raised inside the Rx chain itself.
                        callback.onFail(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * 判断当前清晰度下该章节的图片是否已经获取
     */
    public boolean isChapterImageReady(ComicBean comicBean, ChapterListItemBean chapterListItemBean) {
        if (imageStore != null && Objects.equals(comicBean.comic_id, imageStore.getChapterComicId())) {
            ChapterImageProxy chapterImageProxy = (ChapterImageProxy) imageStore.getProxyMap().get(chapterListItemBean.chapter_topic_id);

            if (chapterImageProxy != null) {
                return CollectionUtils.isListNotEmpty(chapterImageProxy.getDefinitionImg(SetConfigBean.getPicDefinition(comicBean.comic_id)));
            }
        }
        return false;
    }

    /**
     * 购买结果回调：更新解锁信息并刷新章节列表
     */
    @Override
    public void setPurchaseResultListener(@NonNull OnPurchaseResult purchaseResult) {
        if (purchaseResult != null) {
            if (purchaseResult.isSuccess()) {
                if (!isComicMissing()) {
                    ensureUnlockInfo();
                    if (purchaseResult.isAdvanceChapterReleased()) {
                        unlockInfo.addAdvanceReleasedChapter(purchaseResult.getChapterIdArray());
                    } else {
                        List<String> chapterList = purchaseResult.getChapterIdList();
                        unlockInfo.addAllUnlockChapters(chapterList, purchaseResult.getUnlockType());
                        if (PurchaseController.isPayableWay(purchaseResult.getPurchaseWay())) {
                            unlockInfo.addPermanentBuyChapter(chapterList);
                        }
                    }
                    if (unlockInfo != null && comicBean != null) {
                        // The comic takes the unlock map before prepareChapterList recomputes each
                        // advance chapter's released flag from it. The comic is then published at
                        // once, and the full reload runs on the database thread.
                        comicBean.setUnlockInfoList(unlockInfo.getUnlockInfos());
                        prepareChapterList();
                        comicLiveData.setValue(comicBean);
                        DBThread.getInstance().submit(this::reloadForDetail);
                    }
                }
            }
        }
    }

    /**
     * 阅读事件回调：同步漫画数据与当前阅读章节
     */
    public void onComicRead(EventComicRead eventComicRead) {
        // The event is accepted when no comic is held yet or when it carries the same comic id;
        // events for other comics are ignored.
        if (eventComicRead != null && eventComicRead.comicBean != null && ((comicBean == null) || TextUtils.equals(comicBean.comic_id, eventComicRead.comicBean.comic_id))) {
            setComic(eventComicRead.comicBean);
            // setValue updates observers synchronously, and postValue queues one more delivery on
            // the main thread.
            comicLiveData.setValue(comicBean);
            comicLiveData.postValue(comicBean);
            // Returns when a read chapter is already set and the event carries none or an equal
            // one. Otherwise the new chapter is set synchronously, so buildChapterWindow centres
            // on it.
            if (getReadChapter() != null && (eventComicRead.readChapter == null || getReadChapter().equals(eventComicRead.readChapter))) {
                return;
            }
            setReadChapter(eventComicRead.readChapter);
            buildChapterWindow();
        }
    }

    @SuppressLint("CheckResult")
    public void loadByComicId(final String comicId) {
        if (TextUtils.isEmpty(comicId)) {
            return;
        }

        if (requesting.get()) {
            return;
        }
        requesting.set(true);
        RxUtils.addDisposable(cancelTag, Observable.concat(
                createNetSource(comicId),
                createPurchasedSource(comicId)
        ).compose(RxUtils.computationToMain()).subscribeWith(new io.reactivex.observers.DisposableObserver<Serializable>() {
            ComicBean comicBean;
            int count = 0;

            @Override
            public void onNext(@NonNull Serializable serializable) {
                if (serializable instanceof ComicBean) {
                    // The only ComicBean in this chain comes from the detail request, so a failure
                    // placeholder is applied as-is and replaces the held comic.
                    comicBean = (ComicBean) serializable;
                }
                count++;
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {
                if (count == 2) {
                    applyComic(comicBean);
                    requesting.set(false);
                }
            }
        }));
    }

    /**
     * Only the static reference is dropped; files already on disk stay, and the next getDiskCache
     * opens the folder again.
     */
    public static void clearDiskCache() {
        sDetailCache = null;
    }

    private Observable<UnlockComicChapterBean> createPurchasedSource(final String comicId) {
        return Observable.create(emitter -> fetchPurchasedChapters(comicId, emitter));
    }

    private Observable<ComicBean> createLocalSource(final String comicId) {
        return Observable.create(emitter -> loadCachedComicOrFake(comicId, emitter));
    }

    private Observable<ComicBean> createNetSource(final String comicId) {
        return createComicInfoSource(comicId, false);
    }

    /**
     * requestInfo runs when the Observable is built, once per call, whether or not it is ever
     * subscribed.
     */
    private Observable<ComicBean> createComicInfoSource(String comicId, boolean requestOnly) {
        UserCharacterGroupManager.getInstance().requestInfo(comicId);
        return Observable.create(emitter -> requestComicInfo(comicId, requestOnly, emitter));
    }

    /**
     * Zero when there is no comic or no chapter list.
     */
    public int getChapterCount() {
        return (comicBean == null || comicBean.comic_chapter == null) ? 0 : comicBean.comic_chapter.size();
    }

    private boolean isComicMissing() {
        return comicBean == null;
    }

    /**
     * 确保解锁信息对象存在
     */
    private void ensureUnlockInfo() {
        if (unlockInfo == null) {
            unlockInfo = new UnlockComicChapterBean();
        }
    }

    /**
     * cacheComicDetail ignores a null comic, so this writes nothing when no comic is held.
     */
    public void cacheCurrentComic() {
        cacheComicDetail(App.getInstance().getApplicationContext(), comicBean);
    }

    /**
     * 整理章节、下载、阅读与收藏信息，完成后发出就绪信号并写入磁盘缓存
     */
    private void reloadComicData() {
        if (isComicMissing()) {
            return;
        }
        // Must run first: it rebuilds the chapter map that the download, read and recent-read
        // lookups use, and it resets urls, which applyDownloadStatus then refills for downloaded
        // chapters.
        prepareChapterList();
        applyDownloadStatus();
        markReadChapters();
        loadCollectState();
        applyRecentRead();
        // buildChapterWindow reads the read chapter from LiveData; a value just posted by
        // applyRecentRead may not be visible yet, in which case it falls back to the comic's
        // recent read.
        buildChapterWindow();
        readyLiveData.postValue(true);
        cacheCurrentComic();
    }

    /**
     * 计算章节预览的窗口，并且控制两侧"更多"项的显示
     * 规则（章节列表倒序后，超过 9 章时）：
     * 1.当前章节位于前 4 章内，显示前 9 章，右侧显示"更多"；
     * 2.当前章节位于中间，显示该章及前后各 4 章；
     * 3.当前章节位于末尾 4 章内，显示后 9 章，左侧显示"更多"；
     */
    private void buildChapterWindow() {
        List<ChapterListItemBean> previewList = new ArrayList<>();
        List<ChapterListItemBean> chapterItems = null;
        if (comicBean != null && comicBean.hasData()) {
            // Copies the list so the reverse below leaves comicBean.comic_chapter in its own
            // order; the element at source index 0, which prepareChapterList marks as the last
            // chapter, ends up at the end.
            chapterItems = new ArrayList<>(comicBean.comic_chapter);
        }
        boolean moreFront = false;
        boolean moreEnd = false;
        if (chapterItems != null && !chapterItems.isEmpty()) {
            Collections.reverse(chapterItems);
            final int count = chapterItems.size();
            ChapterListItemBean readChapter = getReadChapter();
            if (readChapter == null && comicBean != null) {
                readChapter = comicBean.getRecentRead();
            }
            if (readChapter == null) {
                if (count > 9) {
                    previewList.addAll(chapterItems.subList(0, 9));
                    moreEnd = true;
                } else {
                    previewList.addAll(chapterItems);
                }
            } else {
                if (count > 9) {
                    // 计算截取区间
                    final int index = chapterItems.indexOf(readChapter);
                    // Example with 20 chapters: index 10 gives items 6 to 14 with "more" on both
                    // sides; index 4 gives items 0 to 8 with no left "more", because nothing lies
                    // before them; index 17 has only two after it, so the last nine, 11 to 19, are
                    // shown with a left "more"; index 2 gives the first nine with a right "more".
                    boolean hasFront = index >= 4;
                    boolean readFolded = index > 4;
                    boolean hasEnd = (count - 1 - index) >= 4;
                    boolean endFolded = (count - 1 - index) > 4;
                    if (hasFront && hasEnd) {
                        previewList.addAll(chapterItems.subList(index - 4, index + 1 + 4));
                        moreFront = readFolded;
                        moreEnd = endFolded;
                    } else {
                        if (hasFront) {
                            final int startIndex = chapterItems.size() - 9;
                            previewList.addAll(chapterItems.subList(startIndex, chapterItems.size()));
                            moreFront = true;
                        } else {
                            previewList.addAll(chapterItems.subList(0, 9));
                            moreEnd = true;
                        }
                    }
                } else {
                    previewList.addAll(chapterItems);
                }
            }
        }
        if (moreFront) {
            // The "more" items are bare chapter objects carrying only the side flag, with no
            // chapter data.
            final ChapterListItemBean item = new ChapterListItemBean();
            item.is_more_left = true;
            previewList.add(0, item);
        }
        if (moreEnd) {
            final ChapterListItemBean item = new ChapterListItemBean();
            item.is_more_right = true;
            previewList.add(item);
        }
        // postValue makes this usable from both the database thread and the main thread
        // (onComicRead).
        chapterListLiveData.postValue(previewList);
    }

    /**
     * 从最后一个追更章节起，为最多 {@link #MAX_WALLPAPER_CHAPTERS} 个章节开启章末壁纸展示
     */
    private void markWallpaperChapters() {
        if (comicBean == null || !CollectionUtils.isListNotEmpty(comicBean.comic_chapter)) {
            return;
        }

        int lastAdvanceChapterIndex = comicBean.advanceChapterCount > 0 ? (comicBean.advanceChapterCount - 1) : 0;// 追更漫画最后一个章节角标
        int markWallpaperCount = 0; // 标记章节的数量
        for (int position = lastAdvanceChapterIndex; position < comicBean.comic_chapter.size(); position++) {
            ChapterListItemBean chapterListItemBean = comicBean.comic_chapter.get(position);
            if (chapterListItemBean != null) {
                chapterListItemBean.setOpenChapterLastWallpaper(true);
                markWallpaperCount++;
            }
            if (markWallpaperCount == MAX_WALLPAPER_CHAPTERS) {
                break;
            }
        }
    }

    /**
     * 整理接口返回的章节列表：位置、最后一章、追更章节的解锁状态与排序信息
     */
    @AdViewUtils
    private void prepareChapterList() {
        if (isComicMissing() || CollectionUtils.isListEmpty(comicBean.comic_chapter)) {
            return;
        }

        // The map is cleared and rebuilt from the list, so map entries for chapters no longer in
        // the list are removed.
        comicBean.clearChapterMap();
        // The count is reset before the loop and stored after it, so markWallpaperChapters sees
        // the final count from this pass.
        comicBean.advanceChapterCount = 0;
        int sequentialAdvance = 0;
        final int lastIndex = comicBean.comic_chapter.size() - 1;
        int currentAdName = 0;
        for (int i = lastIndex; i >= 0; i--) {
            ChapterListItemBean chapterItem = comicBean.comic_chapter.get(i);
            if (chapterItem == null) {
                continue;
            }
            chapterItem.position = lastIndex - i;

            if (i == 0) {
                chapterItem.isLastChapter = true;
                comicBean.last_chapter_name = chapterItem.chapter_name;
                comicBean.last_chapter_topic_id = chapterItem.chapter_topic_id;
            }
            comicBean.putChapter(chapterItem);
            // Clears the download urls; applyDownloadStatus restores them afterwards for chapters
            // with a completed download.
            chapterItem.urls = "";
            chapterItem.setChasing(comicBean.chasing);
            if (chapterItem.isAdvanceChapter()) {
                sequentialAdvance++;
                chapterItem.advanceCouponsLevel = sequentialAdvance;
                chapterItem.setAdvanceChapterReleased(comicBean.isAdvanceChapterReleased(chapterItem.chapter_topic_id));
            }
            chapterItem.setComicOperationDiscount(comicBean.comicOperationDiscount);
            // The helper returns the updated running counter, which is passed into the next
            // chapter's call.
            currentAdName = ChapterOrderHelper.assignChapterOrder(chapterItem, currentAdName);
        }
        comicBean.advanceChapterCount = sequentialAdvance;
        if (advanceChapterEnabled) { // 设置追更漫画章节壁纸的角标
            markWallpaperChapters();
        }
    }

    /**
     * 收藏状态查询结果写入 LiveData，并同步到 comicBean.isCollected
     */
    private void onCollectChanged(Integer isCollect) {
        comicBean.isCollected = isCollect == 1;
        collectedLiveData.setValue(isCollect == 1);
    }


    /**
     * Adapts reloadComicData to the value-returning task that DBThread.submit takes; the Boolean
     * carries no result.
     */
    private Boolean reloadForDetail() {
        reloadComicData();
        return false;
    }

    /**
     * 该章节是否已下载完成
     */
    private Boolean isChapterDownloaded(ChapterListItemBean chapterItem) {
        final DownLoadItemBean downLoadItemBean = DownLoadDbHelper.getItem(comicBean.comic_id, chapterItem.chapter_topic_id, 4);
        return downLoadItemBean != null;
    }

    /*
     * 已下载则照常打开
     * 否则提示网络错误
     */
    private void onNetworkChecked(Context context, View view, ChapterListItemBean chapterListItemBean, Boolean isDownload) {
        if (isDownload != null && isDownload) {
            openChapter(context, view, chapterListItemBean);
        } else {
            ToastHelper.getInstance().showToast(R.string.msg_network_error);
        }
    }

    /**
     * 收藏操作结果回调
     */
    private void onCollectResult(String comicId, String chapterId, boolean isCollect, boolean success) {
        if (success) {
            comicBean.isCollected = isCollect && success;
            collectedLiveData.setValue(isCollect && success);
        }
    }

    /**
     * Emits exactly one item on both paths, which the combined loads need to reach their counts.
     */
    private void fetchPurchasedChapters(final String comicId, final ObservableEmitter<UnlockComicChapterBean> emitter) throws Exception {
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("api/v1/comics/get_purchased_chapters_2"))
                .setCacheType(0)
                .add("comic_id", comicId)
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", UserManager.getInstance().getUid())
                .get()
                .setCallBack(new JsonCallBack<BaseResult<UnlockComicChapterBean>>() {
                    @Override
                    public void onFailure(int code, int responseCode, String message) {
                        super.onFailure(code, responseCode, message);
                        if (emitter != null && !emitter.isDisposed()) {
                            // Failure emits an empty unlock info only so the combined count can
                            // reach its expected total. unlockInfo stays as it was: offline, the
                            // cached comic keeps the bought list kept on the device.
                            emitter.onNext(new UnlockComicChapterBean());
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<UnlockComicChapterBean> baseResult) {
                        if (baseResult != null && baseResult.isOk()) {
                            // A non-ok result keeps the previous unlockInfo. This field is written
                            // here directly; the subscriber that receives the item only counts it.
                            unlockInfo = baseResult.data;
                        }
                        if (emitter != null && !emitter.isDisposed()) {
                            // RxJava does not accept null items, so an empty unlock bean stands in
                            // when neither this answer nor an earlier one supplied one.
                            ensureUnlockInfo();
                            emitter.onNext(unlockInfo);
                            emitter.onComplete();
                        }
                    }
                });
    }

    /**
     * 从磁盘缓存读取漫画数据，未命中时发出占位数据。
     */
    private void loadCachedComicOrFake(final String comicId, final ObservableEmitter<ComicBean> emitter) throws Exception {
        ComicBean comicBean = null;
        try {
            comicBean = loadCachedComic(App.getInstance().getApplicationContext(), comicId);
            if (comicBean != null && !comicBean.isComicDelete()) {
                comicBean.comic_id = comicId;
                comicBean.setResultSource(3);
                applyComic(comicBean);
            }
        } catch (Throwable throwable) {
            // Even after an exception, exactly one item is emitted: what was read, or a
            // placeholder.
            if (!emitter.isDisposed()) {
                if (comicBean != null) {
                    comicBean.setResultSource(3);
                    emitter.onNext(comicBean);
                    emitter.onComplete();
                } else {
                    comicBean = ComicBean.fakeComicBean();
                    comicBean.setResultSource(3);
                    emitter.onNext(comicBean);
                    emitter.onComplete();
                }
            }
            return;
        }
        if (emitter.isDisposed()) {
            return;
        }
        if (comicBean != null) {
            comicBean.setResultSource(3);
            emitter.onNext(comicBean);
            emitter.onComplete();
        } else {
            // The placeholder keeps the merge count able to reach three, since a source with no
            // item would leave it short.
            comicBean = ComicBean.fakeComicBean();
            comicBean.setResultSource(3);
            emitter.onNext(comicBean);
            emitter.onComplete();
        }
    }


    /**
     * 调用 get_chapter_content 接口拿章节图片。
     * <ul>
     *   <li>请求参数: comic_id + 章节 topic_ids + 章节分发类型 + 清晰度设置 + 埋点实验 id</li>
     *   <li>回调里触发 {@link ChapterImageResponse#transDataForm()} 做数据形态归一化</li>
     *   <li>onFailure 时发出空响应而不是 error</li>
     * </ul>
     *
     * @param definition 图片清晰度，写入响应中
     */
    private void requestChapterContent(ComicBean bean, ChapterReporterArrayContent arrayContent, String quality, String expId, int definition, ObservableEmitter<ChapterImageResponse> emitter) throws Exception {
        CanOkHttp.getInstance()
                .add("comic_id", bean.comic_id)
                .add("chapter_topic_ids", arrayContent.chapterIdsStr)
                .add("chapter_distribute_type", bean.chapter_distribute_type)
                .add("quality", quality)
                .add("exp_id_str", expId)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/chapter/get_chapter_content"))
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<ChapterImageResponse>>() {

                    @Override
                    public void doingInThread(BaseResult<ChapterImageResponse> result) {
                        super.doingInThread(result);
                        // 统一数据形态，并记录图片清晰度
                        if (result != null && result.data != null) {
                            ChapterImageResponse resp = result.data;
                            resp.transDataForm();
                            resp.putPicDefinition(definition);
                        }
                    }

                    @Override
                    public void onFailure(int code, int responseCode, String message) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        // Failure emits an empty response rather than an error, so the subscriber
                        // reports it through its empty-list branch.
                        emitter.onNext(new ChapterImageResponse());
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(BaseResult<ChapterImageResponse> result) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        if (result != null && result.data != null) {
                            emitter.onNext(result.data);
                            emitter.onComplete();
                        } else {
                            emitter.onNext(new ChapterImageResponse());
                            emitter.onComplete();
                        }
                    }
                });
    }

    /**
     * When the recorded id is not in the chapter map, readChapterId is still stored and null is
     * posted as the read chapter.
     */
    private void applyRecentRead() {
        if (comicBean == null || comicBean.recent_read == null) {
            return;
        }
        final String readChapterId = comicBean.recent_read.getChapter_topic_id();
        if (!TextUtils.isEmpty(readChapterId)) {
            final ChapterListItemBean readChapter = comicBean.getChapterItem(readChapterId);
            comicBean.readChapterId = readChapterId;
            readChapterLiveData.postValue(readChapter);
        }
    }

    /**
     * 详情主接口的实际请求体。
     * <ol>
     *   <li>{@code doingInThread} 里统计限免章节数 limitFreeChapterNums</li>
     *   <li>成功或失败都会向 emitter 发出一个 ComicBean，失败时为占位数据</li>
     * </ol>
     *
     * @param requestOnly 为 true 时即便服务端没有返回数据也不提示
     */
    private void requestComicInfo(String comicId, boolean requestOnly, ObservableEmitter<ComicBean> emitter) {
        CanOkHttp.getInstance()
                .add("comic_id", comicId)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/getcomicinfo_body"))
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<ComicBean>() {
                    @Override
                    public void doingInThread(ComicBean comicBean) {
                        super.doingInThread(comicBean);
                        // 统计限免章节数，并同步能量币解锁开关
                        if (comicBean != null && comicBean.hasData()) {
                            final List<ChapterListItemBean> chapterItems = comicBean.comic_chapter;
                            int limitFreeCount = 0;
                            // Besides counting limit-free chapters, each chapter receives the
                            // comic's energy-coin unlock flag.
                            for (ChapterListItemBean chapterItem : chapterItems) {
                                if (chapterItem.isLimitFree()) {
                                    limitFreeCount++;
                                }
                                chapterItem.is_support_enercoin_unlock = comicBean.is_support_enercoin_unlock;
                            }
                            comicBean.setLimitFreeChapterNums(limitFreeCount);
                        }
                    }

                    @Override
                    public void onSuccess(ComicBean comicBean) {
                        if (emitter != null && !emitter.isDisposed()) {
                            if (comicBean == null) {
                                // A null body becomes a placeholder, and it still receives the net
                                // source tag below, unlike the placeholder sent on failure.
                                comicBean = ComicBean.fakeComicBean();
                            }
                            comicBean.setResultSource(1);
                            // 没有返回数据时提示漫画不存在
                            if (!requestOnly && !comicBean.hasData()) {
                                ToastHelper.getInstance().showToast(R.string.comic_no_exist);
                            }
                            emitter.onNext(comicBean);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(int code, int responseCode, String message) {
                        if (emitter != null && !emitter.isDisposed()) {
                            // Failure sends an untagged placeholder, which the combined load
                            // treats as a local item.
                            emitter.onNext(ComicBean.fakeComicBean());
                            emitter.onComplete();
                        }
                    }
                });
    }

    /**
     * 查询收藏状态
     */
    private void observeCollectState() {
        if (comicBean == null || TextUtils.isEmpty(comicBean.comic_id)) {
            return;
        }
        collectionHelper.checkCollectStatus(comicBean.comic_id, this::onCollectChanged);
    }

    /**
     * 对齐收藏状态
     */
    private void syncCollectState(DetailLogicCollectExtraData extraData) {
        if (comicBean == null || TextUtils.isEmpty(comicBean.comic_id)) {
            return;
        }
        collectionHelper.handleCollectAction(comicBean.comic_id, comicBean.isCollected ? 1 : 0, false, extraData);
    }

    /**
     * 初始化收藏助手
     */
    private void initCollectionHelper() {
        if (collectionHelper == null) {
            if (comicBean == null || TextUtils.isEmpty(comicBean.comic_id)) {
                return;
            }
            collectionHelper = new ReadCollectionHelper();
            collectionHelper.setCollectListener(this::onCollectResult);
        }
    }

    /**
     * 打开章节。
     * 未指定章节时使用列表中的最后一项
     */
    private void openChapter(Context ctx, @NonNull View view, @NonNull ChapterListItemBean chapterItem) {
        if (comicBean == null) {
            return;
        }

        if (chapterItem == null && CollectionUtils.isListNotEmpty(comicBean.comic_chapter)) {
            chapterItem = comicBean.comic_chapter.get(comicBean.comic_chapter.size() - 1);
        }

        if (chapterItem == null) {
            return;
        }

        // 带网页地址的章节：需要购买时走购买流程，否则打开网页
        if (!TextUtils.isEmpty(chapterItem.webview)) {
            if ((!chapterItem.isAdvanceChapterReleased()) && chapterItem.isNeedBuy()) {
                getPurchaseHelper(ctx).onChapterClick(comicBean, chapterItem);
            } else {
                openWebChapter(view, chapterItem);
            }
        } else {
            ComicNavigator.startReadWithComic(view.getContext(), true, comicBean, chapterItem);
        }
    }

    /**
     * The reading record is written here, because this path opens a web page rather than the
     * reader.
     */
    private void openWebChapter(View view, ChapterListItemBean chapterItem) {
        if (chapterItem == null) {
            return;
        }
        getRecentReadHelper().onChapterChanged(chapterItem);
        WebActivity.startActivityForResult(view.getContext(), view, chapterItem.webview);
    }

    /**
     * 发布漫画数据，并在数据库线程整理章节等信息
     */
    private void notifyComicLoaded() {
        if (isComicMissing()) {
            return;
        }
        if (unlockInfo != null) {
            comicBean.setUnlockInfoList(unlockInfo.getUnlockInfos());
        }
        comicLiveData.setValue(comicBean);
        comicLiveData.postValue(comicBean);
        if (!comicBean.hasData()) {
            return;
        }

        DBThread.getInstance().submit(this::reloadForDetail);
    }

    /**
     * 断网时点击章节：
     * 查询该章节是否已下载，再决定打开或提示网络错误
     */
    private void openChapterFallback(Context ctx, @NonNull View view, @NonNull ChapterListItemBean chapterItem) {
        if (comicBean == null) {
            return;
        }

        if (chapterItem == null && CollectionUtils.isListNotEmpty(comicBean.comic_chapter)) {
            chapterItem = comicBean.comic_chapter.get(comicBean.comic_chapter.size() - 1);
        }

        if (chapterItem == null) {
            return;
        }
        final ChapterListItemBean finalChapterItem = chapterItem;
        RxUtils.addDisposable(ctx.toString(), DBThread.getInstance().submit(() -> isChapterDownloaded(finalChapterItem), isDownload -> onNetworkChecked(ctx, view, finalChapterItem, isDownload)));
    }

    /**
     * 把本地已经下载完成的章节信息同步到章节列表
     */
    private void applyDownloadStatus() {
        if (isComicMissing()) {
            return;
        }

        final List<DownLoadItemBean> downItems = DownLoadDbHelper.getItemsByComicAndStatus(comicBean.comic_id, 4);
        if (CollectionUtils.isListNotEmpty(downItems)) {
            for (DownLoadItemBean downItem : downItems) {
                if (downItem == null) {
                    continue;
                }
                final ChapterListItemBean chapterItem = comicBean.getChapterItem(downItem.chapter_id);
                if (chapterItem != null) {
                    chapterItem.urls = downItem.urls;
                    chapterItem.paths = downItem.paths;
                    chapterItem.status = downItem.status;
                    chapterItem.appVersion = downItem.appVersion;
                    chapterItem.downFolder = downItem.downFolder;
                }
            }
            downloadedLiveData.postValue(true);
        }
    }

    /**
     * 根据阅读记录标记已读章节
     */
    private void markReadChapters() {
        if (isComicMissing()) {
            return;
        }
        final List<RecentReadBean> readRecords = ChapterReadRecorder.getRecentReads(comicBean.comic_id);
        if (CollectionUtils.isListNotEmpty(readRecords)) {
            for (RecentReadBean readRecord : readRecords) {
                if (readRecord == null) {
                    continue;
                }
                final ChapterListItemBean chapterItem = comicBean.getChapterItem(readRecord.chapter_id);
                if (chapterItem != null) {
                    chapterItem.isRead = true;
                }
            }
        }
    }

    /**
     * 从本地收藏记录读取收藏状态
     */
    private void loadCollectState() {
        if (isComicMissing()) {
            return;
        }
        final ComicCollection collection = CollectionDbHelper.getCollection(comicBean.comic_id);
        collectedLiveData.postValue(collection != null);
        comicBean.isCollected = collection != null;
    }

    /**
     * 把 imageStore 里缓存的图片代理写回到各章节的 chapterImageProxy
     */

    private void bindChapterImageProxies() {
        if (imageStore == null || CollectionUtils.isMapEmpty(imageStore.getProxyMap())) {
            return;
        }
        if (comicBean == null || CollectionUtils.isListEmpty(comicBean.comic_chapter)) {
            return;
        }
        for (ChapterListItemBean chapterItem : comicBean.comic_chapter) {
            final ChapterImageProxy diskItem = (ChapterImageProxy) imageStore.getProxyMap().get(chapterItem.chapter_topic_id);
            chapterItem.setChapterImageProxy(diskItem);
        }
    }

    /**
     * 漫画详情的磁盘缓存
     */
    public static synchronized ACache getDiskCache(Context context) {
        if (sDetailCache == null) {
            try {
				final File file = new File(ComicUtils.getCacheDirectory(context.getApplicationContext()), "comic_detail");
                sDetailCache = ACache.get(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sDetailCache;
    }

    /**
     * 在后台线程将 ComicBean 写入磁盘缓存，key = "detail_" + comicId。
     */
    public static void cacheComicDetail(final Context context, final ComicBean comicBean) {
        if (comicBean == null) {
            return;
        }
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                try {
                    ACache cache = getDiskCache(context);
                    if (cache != null) {
                        cache.put("detail_" + comicBean.comic_id, comicBean);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return true;
            }
        }, null, Schedulers.io());
    }

    /**
     * The returned Disposable lets the caller cancel the read; the listener receives the comic, or
     * null on a miss.
     */
    public static io.reactivex.disposables.Disposable loadCachedComicAsync(final Context context, final String comicId, FutureListener<ComicBean> listener) {
        return ThreadPool.getInstance().submit(new Job<ComicBean>() {
            @Override
            public ComicBean run() {
                return loadCachedComic(context, comicId);
            }
        }, listener, Schedulers.io());
    }

    /**
     * Passes requestOnly as false, so a comic with no data shows the "comic does not exist" toast.
     */
    public void loadComicById(String fromId, String comicId) {
        loadComic(fromId, comicId, false);
    }

    /**
     * Uses setValue, so it must be called on the main thread, and getReadChapter sees the new
     * value at once.
     */
    public void setReadChapter(ChapterListItemBean item) {
        readChapterLiveData.setValue(item);
    }

    public MutableLiveData<ComicBean> getComicLiveData() {
        return comicLiveData;
    }

    /**
     * Returns the published comic, which can differ from comicBean, for example during a load that
     * has cleared comicBean with setComic(null).
     */
    public ComicBean getComic() {
        return comicLiveData.getValue();
    }

    public MutableLiveData<ChapterListItemBean> getReadChapterLiveData() {
        return readChapterLiveData;
    }

    public MutableLiveData<List<ChapterListItemBean>> getChapterListLiveData() {
        return chapterListLiveData;
    }

    public ChapterListItemBean getReadChapter() {
        return readChapterLiveData.getValue();
    }

    /**
     * Returns an empty string when no chapter is set.
     */
    public String getReadChapterId() {
        return getReadChapter() != null ? getReadChapter().chapter_topic_id : "";
    }

    /**
     * The read chapter can be null; openChapter then falls back to the last element of the chapter
     * list.
     */
    public void onReadChapterClick(Activity activity, @NonNull View view) {
        onChapterClick(activity, view, getReadChapter());
    }

    /**
     * Unboxes the LiveData value, which starts as FALSE.
     */
    public boolean isCollected() {
        return getCollectedLiveData().getValue();
    }

    public MutableLiveData<Boolean> getCollectedLiveData() {
        return collectedLiveData;
    }

    public MutableLiveData<Boolean> getDownloadedLiveData() {
        return downloadedLiveData;
    }

    /**
     * Creates the purchase controller if needed, and the controller's dialog check decides the
     * answer.
     */
    public boolean canReadChapter(Context context, ChapterListItemBean item) {
        return getPurchaseHelper(context).showAdvanceReadDialog(comicBean, item);
    }

    public MutableLiveData<Boolean> getReadyLiveData() {
        return readyLiveData;
    }
}
