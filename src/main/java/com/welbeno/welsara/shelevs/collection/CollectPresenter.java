/*
 * Loads the user's collection list, shapes it for display and fetches recommendation lists for a
 * shelf fragment. Collections are read on the database thread, where pinned items are moved to the
 * front and trace info is attached, and the result is then handed to the view. A separate
 * trace-info request merges its map into shared state under this object's lock, and the next sort
 * reads that map. Random and correlated recommendations are HTTP requests, and each one is tagged
 * so a newer call or onDestroy can cancel it. Deletion and pin toggling go through a deleter and
 * CollectionSync, and every callback checks that the view is still attached before touching it.
 */
package com.welbeno.welsara.shelevs.collection;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import app.api.ApiUrls;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.shelevs.bean.CollectResult;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.shelevs.bean.CollectionSectionData;
import com.welbeno.welsara.shelevs.component.helper.ComicCollectionDeleter;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * V is bound to CollectFragment so callbacks can call the fragment's list, recommendation and
 * refresh methods directly.
 */
public abstract class CollectPresenter<V extends CollectFragment> extends IPresenter<V> {
    /**
     * Cancellation tag for correlated-recommendation requests; each call to
     * cancelRecommendNewCalls cancels every in-flight request carrying it.
     */
    private static final String recommendNewTag = "RECOMMEDN_NEW_TAG";
    /**
     * Cancellation tag for random-recommendation requests.
     */
    private static final String recommendTag = "RECOMMEDN_TAG";
    /**
     * Tag for the database load job, which lets a new load or onDestroy dispose of a pending one.
     */
    private static String collectionTag = "TAG_GET_COLLECTION";
    /**
     * Created in onViewAttached, so removeCollections only works after the view has attached.
     */
    private ComicCollectionDeleter expireCallback;
    /**
     * True when deleteCollections was called without a single item, that is, a bulk delete; it
     * selects which success toast is shown.
     */
    private boolean deleteAllExpire;
    /**
     * Trace info keyed by comic id. It is written by mergeTraceInfo and read on the database
     * thread in sortTopFirst, and both places hold this object's lock.
     */
    private Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> traceInfoMap;

    private void loadCollections(final FutureListener<List<ComicCollection>> callback) {
        // With no logged-in user the database is not read and the callback is never called, but
        // the view still leaves refresh, shows the error state, and trace info is still requested.
        if (UserManager.getInstance().getUser() == null) {
            getView().endRefresh();
            getView().getDataError();
            loadTraceInfo();
            return;
        }
        submitCollectionJob(callback);
    }

    /**
     * 在数据库线程加载收藏列表
     */
    private void submitCollectionJob(final FutureListener<List<ComicCollection>> callback) {
        // Any earlier load still pending is disposed of first, so an older result cannot arrive
        // after a newer one and overwrite it.
        RxUtils.disposeByTag(collectionTag);
        addDisposableWithTag(collectionTag, DBThread.getInstance().submit(new Job<List<ComicCollection>>() {

            @Override
            public List<ComicCollection> run() {
                // This runs on the database thread, so the sorting and the trace-info lookup also
                // happen off the UI thread.
                List<ComicCollection> result = CollectionSync.getCollectionsByLimit();
                result = sortTopFirst(result);
                return result;
            }
        }, new FutureListener<List<ComicCollection>>() {

            @Override
            public void onFutureDone(@Nullable List<ComicCollection> result) {
                // If the view has detached, the result is dropped and the caller's callback is not
                // invoked either.
                if (isViewAttached()) {
                    getView().setCollectionList(result);
                    if (callback != null) {
                        callback.onFutureDone(result);
                    }
                }
            }
        }));
    }

    private synchronized void mergeTraceInfo(Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> traceInfoMap) {
        // The first map is kept by reference, even a null one. Later maps are copied in with
        // putAll, so entries for the same comic id are replaced by the newer value.
        if (this.traceInfoMap == null) {
            this.traceInfoMap = traceInfoMap;
            return;
        }
        if (traceInfoMap == null) {
            return;
        }
        this.traceInfoMap.putAll(traceInfoMap);
    }

    private void setPositions(List<ComicCollection> items) {
        int index = 0;
        for (ComicCollection item : items) {
            // Positions start at 1: a three-item list gets 1, 2 and 3.
            item.setPosition(index++ + 1);
        }
    }

    /**
     * 加载完成，置顶插头部
     */
    private List<ComicCollection> sortTopFirst(List<ComicCollection> data) {
        List<ComicCollection> collections = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(data)) {
            for (ComicCollection collection : data) {
                if (collection == null) {
                    continue;
                }
                if (collection.is_top) {
                    collections.add(collection);
                }
                synchronized (this) {
                    if (traceInfoMap != null && !traceInfoMap.isEmpty()) {
                        // Every non-null item, pinned or not, is given its trace info by comic_id
                        // whenever the map has entries. A comic that is missing from the map gets
                        // null.
                        collection.mXnTraceInfoBean = this.traceInfoMap.get(collection.comic_id);
                    }
                }

            }
        }
        data.removeAll(collections);
        // Sorts in descending order of top_time, so larger values come first; items with equal
        // times keep their order because the sort is stable.
        Collections.sort(collections, new Comparator<ComicCollection>() {
            @Override
            public int compare(ComicCollection o1, ComicCollection o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                if (o2.top_time > o1.top_time) {
                    // 倒序
                    return 1;
                } else if (o2.top_time < o1.top_time) {
                    return -1;
                }
                return 0;
            }
        });
        collections.addAll(data);
        return collections;
    }

    public void deleteCollections(ComicCollection collection, List<ComicCollection> collections) {
        // A null item marks a call for a bulk delete; when no list is given, the single item is
        // wrapped in a new list.
        deleteAllExpire = collection == null;
        if (collections == null) {
            collections = new ArrayList<>();
            collections.add(collection);
        }
        removeCollections(collections);
    }

    public List<ComicCollection> filterCollections(List<ComicCollection> collections, boolean isAllTab, boolean isOffLine) {
        if (collections == null) {
            return new ArrayList<>();
        }
        // Works on a copy, so the caller's list is never changed by the removals below.
        collections = new ArrayList<>(collections);
        // The update tab keeps only items that have an update and are not offline.
        if (!isAllTab) {
            Iterator<ComicCollection> iterator = collections.iterator();
            while (iterator.hasNext()) {
                ComicCollection item = iterator.next();
                if (item.isUpdate() && !item.offline) {
                    continue;
                }
                iterator.remove();
            }
        }
        Iterator<ComicCollection> iterator = collections.iterator();
        while (iterator.hasNext()) {
            ComicCollection item = iterator.next();
            // Keeps only items whose offline flag matches isOffLine. On the update tab with
            // isOffLine true the result is therefore always empty, because the step above has
            // already removed every offline item.
            if (isOffLine != item.offline) {
                iterator.remove();
            }
        }
        // Positions are numbered after filtering, so they match the order shown in the list.
        setPositions(collections);
        return collections;
    }

    public void loadRandomRecommend() {
        // Any earlier random request is cancelled first; with no user nothing new is requested,
        // and the view keeps what it has.
        cancelRecommendCalls();
        UserBean user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("collection/rand_rec"))
                .add("uid", user.Uid)
                .add("page_size", String.valueOf(6))
                .setTag(recommendTag)
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<CollectionSectionData>>() {
                    @Override
                    public void doingInThread(BaseResult<CollectionSectionData> result) {
                        // Marks every non-null item with the section's data, recommend level 0 and
                        // section order 1. Positions count only non-null items, so [X, null, Y]
                        // gives X position 1 and Y position 2.
                        super.doingInThread(result);
                        if (result != null && result.data != null) {
                            CollectionSectionData data = result.data;
                            CollectionComicInfo info;
                            if (data.mComicInfoList == null || data.mComicInfoList.isEmpty()) {
                                return;
                            }
                            int index = 0;
                            for (int i = 0; i < data.mComicInfoList.size(); i++) {
                                info = data.mComicInfoList.get(i);
                                if (info == null) {
                                    continue;
                                }
                                info.recommend_level = 0;
                                info.sectionName = data.sectionName;
                                info.section_id = data.sectionId;
                                info.booklist_id = data.booklist_id;
                                info.section_order = 1;
                                info.position = ++index;
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<CollectionSectionData> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result != null && result.data != null) {
                            getView().setRecommend(result.data.mComicInfoList);
                            // Once random recommendations arrive, pending correlated requests are
                            // cancelled as well, since a new random list replaces the correlated
                            // ones in the view.
                            cancelRecommendNewCalls();
                        }
                    }
                });
    }

    /**
     * Fetches three comics related to excludedCid, leaving out excludedCids, and marks them one
     * recommend level deeper than the item that triggered the request.
     */
    public void loadCorrelatedRecommend(String excludedCid, String comicName, String excludedCids, int recommendLevel) {
        cancelRecommendNewCalls();
        CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("recommend/corr_exclude"))
                .add("cid", excludedCid)
                .add("cids_excluded", excludedCids)
                .add("page_num", "1")
                .add("page_size", "3")
                .enableTraceInfoTransform()
                .setTag(recommendNewTag)
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<List<CollectionSectionData>>>() {
                    @Override
                    public void doingInThread(BaseResult<List<CollectionSectionData>> result) {
                        super.doingInThread(result);
                        // Only responses with status 0 are decorated, and only the first section
                        // of the response is used, here and in onSuccess.
                        if (result != null && result.status == 0 && CollectionUtils.isListNotEmpty(result.data)) {
                            CollectionSectionData data = result.data.get(0);
                            if (data == null || !CollectionUtils.isListNotEmpty(data.mComicInfoList)) {
                                return;
                            }
                            for (CollectionComicInfo info : data.mComicInfoList) {
                                if (info == null) {
                                    continue;
                                }
                                // An item at level 0 leads to recommendations at level 1, and
                                // those at level 1 lead to level 2.
                                info.recommend_level = recommendLevel + 1;
                                info.sectionName = data.sectionName;
                                info.section_id = data.sectionId;
                                info.section_order = 2;
                                if (!TextUtils.isEmpty(comicName)) {
                                    // The reason text is only set when comicName is non-empty;
                                    // otherwise recommend_reason stays as the server sent it.
                                    info.recommend_reason = App.getInstance().getString(R.string.alike_comic, comicName);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<List<CollectionSectionData>> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result != null && result.data != null && !result.data.isEmpty()) {
                            CollectionSectionData data = result.data.get(0);
                            if (data != null && data.mComicInfoList != null && !data.mComicInfoList.isEmpty()) {
                                getView().setNewRecommend(data.mComicInfoList);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // The deleter is rebuilt on each attach. On success it posts a refresh Intent over
        // EventBus and shows the bulk or single-delete toast chosen by deleteAllExpire.
        expireCallback = new ComicCollectionDeleter() {
            @Override
            public void onDeleteSuccess() {
                EventBus.getDefault().post(new Intent("ACTION_DELETE_BOOK_REFRESH_LIST"));
                ToastHelper.getInstance().showToast(deleteAllExpire ? R.string.delete_all_expire_comic_success : R.string.delete_one_expire_comic_success);
            }

            @Override
            public void onDeleteDismiss() {
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both recommendation tags and the database job, so none of their callbacks run
        // after the presenter is destroyed.
        cancelRecommendCalls();
        cancelRecommendNewCalls();
        RxUtils.disposeByTag(collectionTag);
    }

    private void onCollectionsLoaded(List<ComicCollection> result) {
        // The loaded list itself is not used here; finishing a load only starts the trace-info
        // request.
        loadTraceInfo();
    }

    protected void cancelRecommendNewCalls() {
        CanCallManager.cancelCallByTag(recommendNewTag);
    }

    protected void cancelRecommendCalls() {
        CanCallManager.cancelCallByTag(recommendTag);
    }

    public void removeCollections(List<ComicCollection> deleted) {
        // Depends on onViewAttached having created expireCallback.
        expireCallback.deleteItems(tag, deleted);
    }

    public void reload() {
        // Loads without a callback, so trace info is not fetched again after this load.
        loadCollections(null);
    }

    public void reloadWithRefresh() {
        // Trace info is fetched after the list arrives, and the merged map only reaches items the
        // next time a load sorts them.
        loadCollections(result -> onCollectionsLoaded(result));
    }

    public void loadTraceInfo() {
        CollectionSync.fetchCollections(tag, new ResultCallback<CollectResult>() {

            @Override
            public void onSuccess(CollectResult result) {
                if (isViewAttached()) {
                    // The map is merged before getDataSuccess, under the lock that sortTopFirst
                    // also holds on the database thread.
                    mergeTraceInfo(result.getAllComicTraceInfo());
                    getView().getDataSuccess();
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    getView().getDataError();
                }
            }
        });
    }

    public void updateHandleState(ComicCollection collection) {
        // Toggles the item's pinned state. Success clears the view's handled id, and failure shows
        // the exception's message as a toast.
        CollectionSync.toggleCollectTop(tag, collection, new ResultCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                if (isViewAttached()) {
                    getView().resetHandleId();
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (isViewAttached()) {
                    ToastHelper.getInstance().showMessage(e.getMessage());
                }
            }
        });
    }
}
