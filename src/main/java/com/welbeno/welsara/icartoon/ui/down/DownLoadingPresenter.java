/*
 * Loads a comic's chapter list and its stored download records, merges them on a database thread,
 * and returns the download items that DownLoadingActivity shows. It also deletes selected
 * downloads together with their files. loadComic first reads the comic from cache and falls back
 * to a network detail load through the view's detail logic; either way refreshList runs
 * buildChapterItems off the main thread and hands the result to the view. setComicId must be
 * called before any load, and in-progress items passed through setDownloadingItems take precedence
 * over stored records for the same chapter. The presenter listens on EventBus from attach until
 * destroy and reloads when an ACTION_DOWNLOAD intent arrives.
 */
package com.welbeno.welsara.icartoon.ui.down;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.App;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.event.EventChapterDownLoadStatus;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.FileSizeHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.service.DownLoadDbHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.DownloadCacheUtils;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockInfo;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.cytatro.utils.LogUtils;

public class DownLoadingPresenter extends IPresenter<DownLoadingActivity> {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    private String comicId;
    private ComicBean comic;
    private boolean isEditing = false;
    /**
     * Holds in-progress download items from the caller. They are read inside buildChapterItems on
     * the database thread, and their loadListener is cleared there.
     */
    private SparseArray<DownLoadItemBean> downloadingItems;
    /**
     * A single observer instance is created once and reused, so the remove-then-observe in
     * loadComicDetail always targets the same object and registrations never stack.
     */
    private Observer<ComicBean> comicObserver;
    /**
     * Holds the callback of the latest detail load. The cached observer reads this field when data
     * arrives, so a newer load replaces the callback of any pending one.
     */
    private SimpleResultCallback<ComicBean> detailCallback;
    /**
     * Cleared and refilled on each list build, keyed by chapter_topic_id, with every chapter that
     * is not an advance chapter.
     */
    private Map<String, ChapterListItemBean> chapterMap = new ArrayMap<>();

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Pairs with the unregister in onDestroy, and onCanBus is reachable only between the two.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Events can still arrive after the view detaches, and loading then would touch a missing
        // view.
        if (!isViewAttached()) {
            return;
        }
        String action = intent.getAction();
        if ("ACTION_DOWNLOAD".equals(action)) {
            loadComic();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void loadComic() {
        if (!isViewAttached()) {
            return;
        }
        // The comic is fetched only while the field is null, so later calls just rebuild the list
        // from the held comic.
        if (comic == null) {
            addDisposable(ComicDetailLogic.loadCachedComicAsync(getView(), comicId, new FutureListener<ComicBean>() {
                @Override
                public void onFutureDone(ComicBean future) {
                    comic = future;
                    // The network path runs only when the cache returned nothing and a connection
                    // exists. That path rebuilds the list itself through onComicLoaded, so nothing
                    // more is done here while comic is null.
                    if (comic == null && NetworkUtils.isNetworkAvailable(App.getInstance())) {
                        loadComicDetail(null);
                    }
                    if (comic != null) {
                        if (isViewAttached()) {
                            getView().setComicBean(comic);
                        }
                        refreshList();
                    }
                }
            }));
        } else {
            refreshList();
        }
    }

    private void loadComicDetail(SimpleResultCallback<ComicBean> callback) {
        if (!isViewAttached()) return;
        // Removing before observing keeps at most one registration of the shared observer, and the
        // observation is tied to the view's lifecycle.
        getView().getDetailLogic().getComicLiveData().removeObserver(getDetailObserver(callback));
        getView().getDetailLogic().getComicLiveData().observe(getView(), getDetailObserver(callback));
        getView().getDetailLogic().loadByComicId(comicId);
    }

    /**
     * Stores the callback first and creates the lambda observer lazily. The lambda reads
     * detailCallback at delivery time, not the callback that was passed when it was created.
     */
    private Observer<ComicBean> getDetailObserver(SimpleResultCallback<ComicBean> callback) {
        detailCallback = callback;
        Observer<ComicBean> localObserver = this.comicObserver;
        if (localObserver == null) {
            comicObserver = bean -> onComicLoaded(detailCallback, bean);
        }
        return comicObserver;
    }

    /**
     * Pushes the comic to the view and rebuilds the list, then reports success to the pending
     * callback if there is one.
     */
    private void onComicLoaded(SimpleResultCallback callback, ComicBean bean) {
        getView().setComicBean(bean);
        refreshList();
        if (callback != null) {
            callback.onSuccess(bean);
        }
    }

    public void refreshList() {
        // The build runs on DBThread because it reads and writes the download database. The
        // listener re-checks attachment, since the view may leave while the job runs, and it turns
        // a null result into an empty list.
        addDisposable(DBThread.getInstance().submit(new Job<List<DownLoadItemBean>>() {
            @Override
            public List<DownLoadItemBean> run() {
                return buildChapterItems();
            }
        }, new FutureListener<List<DownLoadItemBean>>() {
            @Override
            public void onFutureDone(List<DownLoadItemBean> future) {
                if (!isViewAttached()) return;
                getView().onDataLoaded(future == null ? Collections.emptyList() : future);
            }
        }));
    }

    @NonNull
    private List<DownLoadItemBean> buildChapterItems() {
        List<ChapterListItemBean> chapterListItemBeans = new ArrayList<>();
        ComicBean comic = this.comic;
        if (comic != null) {
            chapterListItemBeans.addAll(comic.comic_chapter);
            // DownloadDb没有存储漫画名时，这里更新下
            DownLoadBean downLoadBean = DownLoadDbHelper.getDownLoad(comicId);
            if (downLoadBean != null && TextUtils.isEmpty(downLoadBean.comic_name)) {
                downLoadBean.comic_name = this.comic.comic_name;
                DownLoadDbHelper.updateDownLoad(downLoadBean);
            }
        }
        List<DownLoadItemBean> itemsByComic = DownLoadDbHelper.getItemsByComic(comicId);
        final List<DownLoadItemBean> itemBeans = new ArrayList<>();
        final Map<String, DownLoadItemBean> map = new ArrayMap<>();
        final Map<String, DownLoadItemBean> mapDownload = new ArrayMap<>();
        // Stored JSON is used only when the comic supplied no chapters. Inserting at index 0
        // reverses record order, so records A, B, C yield chapters C, B, A.
        boolean isDownloadListEmpty = chapterListItemBeans.isEmpty();
        if (CollectionUtils.isListNotEmpty(itemsByComic)) {
            for (DownLoadItemBean item : itemsByComic) {
                map.put(item.chapter_id, item);
                if (isDownloadListEmpty) {
                    ChapterListItemBean chapterListItemBean = parseChapterItem(item.json);
                    if (chapterListItemBean != null) {
                        chapterListItemBean.paths = item.paths;
                        chapterListItemBeans.add(0, chapterListItemBean);
                    }
                }
            }
        }
        if (downloadingItems != null && downloadingItems.size() > 0) {
            for (int i = 0, sizes = downloadingItems.size(); i < sizes; i++) {
                DownLoadItemBean itemBean = downloadingItems.valueAt(i);
                // Listeners on live items are cleared before those objects are placed in the new
                // list.
                itemBean.loadListener = null;
                mapDownload.put(itemBean.chapter_id, itemBean);
            }
        }
        int size = chapterListItemBeans.size();
        boolean hasDownLoadItem = downloadingItems != null
                && downloadingItems.size() > 0;
        chapterMap.clear();
        boolean isUserDiamondsVip = UserManager.getInstance().isDiamondsVip();
        boolean isUserValidVip = UserManager.getInstance().isValidVip();
        boolean hasWaitingItem = false;
        for (int i = 0; i < size; i++) {
            ChapterListItemBean chapterListItemBean = chapterListItemBeans.get(i);
            if (chapterListItemBean.isAdvanceChapter()) {
                //跳过预更章节
                continue;
            }
            chapterMap.put(chapterListItemBean.chapter_topic_id, chapterListItemBean);
            // Positions are counted from the end: with 10 chapters, index 0 gets 9 and index 9
            // gets 0. Only records merged from the database store this value, as download_id.
            int downloadPosition = size - i - 1;
            DownLoadItemBean fileItem = null;
            // A live item wins over the stored record for the same chapter, so the running
            // download's object is what gets shown.
            if (!mapDownload.isEmpty() && (mapDownload.containsKey(chapterListItemBean.chapter_topic_id)
                    || mapDownload.containsKey(chapterListItemBean.chapter_id))) {
                if (mapDownload.containsKey(chapterListItemBean.chapter_topic_id)) {
                    fileItem = mapDownload.get(chapterListItemBean.chapter_topic_id);
                } else {
                    fileItem = mapDownload.get(chapterListItemBean.chapter_id);
                }
                syncPosition(fileItem);
            } else if (!map.isEmpty() && (map.containsKey(chapterListItemBean.chapter_topic_id)
                    || map.containsKey(chapterListItemBean.chapter_id))) {
                fileItem = mergeChapterItem(chapterListItemBean, map, mapDownload, downloadPosition);
            }
            // These checks run after matching and can overwrite any status with 6. They mutate the
            // shared item objects themselves, not just this list's view of them.
            if (fileItem != null) {

                // 限时试看章节解锁已过期则更新状态
                if (ChapterUnlockInfo.isBriefLimitTryUnlock(fileItem.unlock_method)
                        && !ChapterUnlockInfo.isUnlockEndTimeValidateStatic(fileItem.unlock_valid_end_time)) {
                    fileItem.status = 6;
                }

                // 非钻石vip不能下载
                if (fileItem.unlock_method == 2 && !isUserDiamondsVip) {
                    fileItem.status = 6;
                }

                // 非VIP不能下载VIP章节
                if (fileItem.unlock_method == 100 && !isUserValidVip) {
                    fileItem.status = 6;
                }

                // Statuses 0, 3 and 5 mark a waiting item and lead to bottom state 2 below.
                switch (fileItem.status) {
                    case 0:
                    case 5:
                    case 3:
                        hasWaitingItem = true;
                        break;
                    default:
                        break;
                }
            }
            // The contains check stops one item from being added twice when two chapters resolve
            // to the same record or live item.
            if (fileItem != null && !itemBeans.contains(fileItem)) {
                itemBeans.add(fileItem);
            }
        }
        // Matches collected for chapters c1, c2, c3 come out as c3, c2, c1.
        Collections.reverse(itemBeans);
        if (isViewAttached()) {
            // 这边根据【有在下载的任务】或者【有等待下载的任务】设置底部状态
            if (hasWaitingItem) {
                getView().setBottomState(2);
            } else if (hasDownLoadItem) {
                getView().setBottomState(1);
            } else {
                getView().setBottomState(0);
            }
        }
        return itemBeans;
    }

    /**
     * Stored urls and paths survive only when the record's status is 4; otherwise both chapter and
     * record get empty strings. The record is rewritten from the chapter: the topic id goes into
     * chapter_id and the chapter's own id into chapter_other_id, which deleteChapterDownload later
     * removes by. If a live item exists under the new chapter_id, that item is returned instead of
     * the record.
     */
    private DownLoadItemBean mergeChapterItem(ChapterListItemBean chapterListItemBean, Map<String, DownLoadItemBean> map, Map<String, DownLoadItemBean> mapDownload, int downloadPosition) {
        DownLoadItemBean fileItem;
        if (map.containsKey(chapterListItemBean.chapter_topic_id)) {
            fileItem = map.get(chapterListItemBean.chapter_topic_id);
        } else {
            fileItem = map.get(chapterListItemBean.chapter_id);
        }
        if (fileItem == null) {
            return null;
        }
        int status = fileItem.status;
        if (status == 4) {
            chapterListItemBean.urls = fileItem.urls;
            chapterListItemBean.paths = fileItem.paths;
            chapterListItemBean.status = status;
        } else {
            chapterListItemBean.urls = "";
            chapterListItemBean.paths = "";
        }
        fileItem.itemBean = chapterListItemBean;
        // 这里chapter_topic_id 差异存在的情况
        fileItem.chapter_id = chapterListItemBean.chapter_topic_id;
        fileItem.chapter_other_id = chapterListItemBean.chapter_id;
        fileItem.chapter_name = chapterListItemBean.chapter_name;
        fileItem.urls = chapterListItemBean.urls;
        fileItem.paths = chapterListItemBean.paths;
        fileItem.download_id = downloadPosition;
        fileItem.comic_id = comicId;
        syncPosition(fileItem);
        if (!mapDownload.isEmpty()) {
            if (mapDownload.containsKey(fileItem.chapter_id)) {
                LogUtils.log(fileItem.chapter_name);
                fileItem = mapDownload.get(fileItem.chapter_id);
                syncPosition(fileItem);
            }
        }
        return fileItem;
    }

    /**
     * Returns null for empty JSON or any parse failure, and the caller skips such records.
     */
    private ChapterListItemBean parseChapterItem(String chapterJson) {
        try {
            if (!TextUtils.isEmpty(chapterJson)) {
                return JSON.parseObject(chapterJson, ChapterListItemBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets both fields to the larger of the two, so the position never moves backwards. For
     * example, position 3 with tempPosition 7 gives 7 and 7, and position 8 with tempPosition 7
     * gives 8 and 8.
     */
    public void syncPosition(DownLoadItemBean fileItem) {
        if (fileItem == null) return;
        if (fileItem.position >= fileItem.tempPosition) {
            fileItem.tempPosition = fileItem.position;
        } else {
            fileItem.position = fileItem.tempPosition;
        }
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setComic(ComicBean comic) {
        if (comic == null) return;
        // Null and equal comics are ignored, so an equal bean never replaces the one already held.
        if (Objects.equals(this.comic, comic)) return;
        this.comic = comic;
    }

    /**
     * Deletes each selected item's records and files on the database thread, then updates or
     * removes the comic summary, and finally reports the same list to the view. data must be
     * non-null and left unchanged until the callback, because the job iterates it on another
     * thread.
     */
    public void deleteSelected(List<DownLoadItemBean> data) {
        addDisposable(DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                if (!data.isEmpty()) {
                    for (DownLoadItemBean downLoadItemBean : data) {
                        deleteChapterDownload(downLoadItemBean);
                    }
                }
                deleteDownItems();
                return true;
            }
        }, new FutureListener<Boolean>() {
            @Override
            public void onFutureDone(Boolean future) {
                if (isViewAttached()) {
                    getView().onItemsDeleted(data);
                }
            }
        }));
    }

    /**
     * 如果删完以后 没有章节了 就把这个漫画从数据库删掉，否则更新漫画的下载信息
     */
    private void deleteDownItems() {
        // comic_size sums download_size over the records that remain, and comic_down_count is
        // their count. For example, records of 120 and 80 give 200 and 2.
        List<DownLoadItemBean> itemBeans = DownLoadDbHelper.getItemsByComic(comicId);
        LogUtils.log("deleteDownItem");
        if (itemBeans == null || itemBeans.isEmpty()) {
            DownLoadDbHelper.deleteDownLoad(comicId);
            DownloadCacheUtils.removeCache(comicId);
            LogUtils.log("execute");
        } else {
            DownLoadBean downLoadBean = DownLoadDbHelper.getDownLoad(comicId);
            if (downLoadBean != null) {
                int comic_size = 0;
                for (DownLoadItemBean item : itemBeans) {
                    comic_size += item.download_size;
                }
                downLoadBean.comic_size = comic_size;
                downLoadBean.comic_down_count = itemBeans.size();
                DownLoadDbHelper.updateDownLoad(downLoadBean);
                LogUtils.log("updateItem");
            }
            LogUtils.log("updateItem");
        }
        // The event is posted after the database change in both branches, so listeners see the
        // updated rows.
        EventBus.getDefault().post(new Intent("ACTION_DELETE"));
    }

    /**
     * 删除章节的下载记录和本地文件
     */
    private void deleteChapterDownload(DownLoadItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        // Rows are removed under both ids, because mergeChapterItem moves the topic id into
        // chapter_id and the plain chapter id into chapter_other_id, and a row may exist under
        // either.
        DownLoadDbHelper.deleteChapterItem(comicId, itemBean.chapter_id);
        DownLoadDbHelper.deleteChapterItem(comicId, itemBean.chapter_other_id);
        // 这里发送 删除事件
        itemBean.status = 0;
        EventBus.getDefault().post(new EventChapterDownLoadStatus(comicId, itemBean.chapter_id, 0));
        // 优先按paths删除本地文件，否则清除urls对应的磁盘缓存
        if (!TextUtils.isEmpty(itemBean.paths)) {
            try {
                // paths holds a list split on '#': for "a.jpg#b.jpg" each file is deleted in turn.
                // The catch sits outside the loop, so a Throwable ends deletion of the remaining
                // paths.
                String[] urls = itemBean.paths.split("#");
                for (String loadPath : urls) {
                    FileSizeHelper.getInstance().deleteFile(loadPath);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(itemBean.urls)) {
            // When no local paths are stored, each '#'-separated url is parsed and its entry is
            // evicted from the image disk cache instead.
            String[] urls = itemBean.urls.split("#");
            for (String url : urls) {
                ComicUtils.evictDiskCache(Uri.parse(url));
                LogUtils.log(url);
            }
        }
    }

    /**
     * Reloads the comic detail before finishing a selection action. The waiting dialog is
     * dismissed on both outcomes, and only success passes the operation back to the view. The
     * callback travels through the shared detail observer, so a later detail load replaces it.
     */
    public void notifySelectAction(int operation) {
        loadComicDetail(new SimpleResultCallback<ComicBean>() {
            @Override
            public void onSuccess(ComicBean bean) {
                getView().dismissWaitingDialog();
                getView().onOperationResult(operation);
            }

            @Override
            public void onFail(Throwable error) {
                super.onFail(error);
                getView().dismissWaitingDialog();
                ToastHelper.getInstance().showToast(error.getMessage());
            }
        });
    }

    /**
     * The caller's array itself is kept, so changes made to it later show up on the next refresh.
     */
    public void setDownloadingItems(SparseArray<DownLoadItemBean> downloadingItems) {
        this.downloadingItems = downloadingItems;
    }
}
