/*
 * Base presenter for collection shelves. It loads the local collection list on DBThread, puts
 * pinned comics first, and attaches trace info from traceInfoMap. CollectionSync fetches the
 * server collection, and each fetch merges more trace info into that map, shared under
 * synchronized(this) between the fetch callback and the background sort. Merged trace info only
 * shows up on the next local load, because fetching never re-sorts the current list. It also loads
 * random and related recommendations, each under its own cancel tag, toggles pinning, and deletes
 * through a deleter created in onViewAttached. Its toast wording depends on the deleteAllExpired
 * flag set by deleteCollections.
 */
package com.welbeno.welsara.shelevs.comic.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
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
import com.welbeno.welsara.shelevs.comic.CollectComicFragment;
import com.welbeno.welsara.shelevs.component.helper.ComicCollectionDeleter;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

import app.api.ApiUrls;

/**
 * 收藏漫画基类
 */
public abstract class CollectComicPresenter<V extends CollectComicFragment> extends IPresenter<V> {

    /**
     * Tag under which the DB load is registered, so a new load or onDestroy disposes the previous
     * one.
     */
    private static String collectionTag = "TAG_GET_COLLECTION";
    /**
     * Cancel tag for the random recommendation call started by loadRecommend.
     */
    private static final String recommendTag = "RECOMMEDN_TAG";
    /**
     * Cancel tag for the related-comic call; a successful random recommendation also cancels it.
     */
    private static final String newRecommendTag = "RECOMMEDN_NEW_TAG";
    /**
     * Null until onViewAttached, so deleteCollectionList and deleteCollections need an attached
     * presenter first.
     */
    private ComicCollectionDeleter deleteListener;
    /**
     * Trace info keyed by comic_id; written by mergeTraceInfo and read in sortTopCollections, both
     * under the presenter's lock.
     */
    private Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> traceInfoMap;
    /**
     * True when the last deleteCollections call had a null collection; it picks the all-expired or
     * single-item success toast.
     */
    private boolean deleteAllExpired;


    /**
     * Without a user, ends the refresh, reports an error and still starts the server fetch. The
     * local load is skipped and listener is never called.
     */
    private void loadCollections(FutureListener<List<ComicCollection>> listener) {
        UserBean userBean = UserManager.getInstance().getUser();
        if (userBean == null) {
            getView().endRefresh();
            getView().getDataError();
            fetchCollectResult();
            return;
        }
        loadCollectionsInBackground(listener);
    }

    private void loadCollectionsInBackground(FutureListener<List<ComicCollection>> listener) {
        // Disposes any earlier load first so only the latest job's result reaches
        // setCollectionList.
        RxUtils.disposeByTag(collectionTag);
        Job<List<ComicCollection>> job = new Job<List<ComicCollection>>() {
            @Override
            public List<ComicCollection> run() {
                // The sort runs inside the job, so ordering and trace-info lookup happen off the
                // caller's thread.
                List<ComicCollection> comicCollections = CollectionSync.getCollectionsByLimit();
                return sortTopCollections(comicCollections);
            }
        };
        FutureListener<List<ComicCollection>> callback = new FutureListener<List<ComicCollection>>() {
            @Override
            public void onFutureDone(@Nullable List<ComicCollection> result) {
                // listener runs only while the view is attached, and only after setCollectionList
                // has updated it.
                if (isViewAttached()) {
                    getView().setCollectionList(result);
                    if (listener != null) {
                        listener.onFutureDone(result);
                    }
                }

            }
        };
        // The returned disposable is kept under collectionTag so the next load or onDestroy can
        // cancel it.
        addDisposableWithTag(collectionTag, DBThread.getInstance().submit(job, callback));
    }

    /**
     * The first call adopts the given map by reference, even a null one, so later merges write
     * into that same map; later null maps are ignored, and duplicate comic ids take the newer
     * value.
     */
    private synchronized void mergeTraceInfo(Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> allComicTraceInfo) {
        if(traceInfoMap==null){
            traceInfoMap = allComicTraceInfo;
            return;
        }
        if(allComicTraceInfo == null){
            return;
        }
        traceInfoMap.putAll(allComicTraceInfo);
    }

    /**
     * Numbers items from 1 in list order; for example, three items get positions 1, 2 and 3.
     */
    private void updatePositions(List<ComicCollection> comicCollections) {
        int i = 0;
        for (ComicCollection comicCollection : comicCollections) {
            comicCollection.setPosition(++i);
        }
    }

    /**
     * Returns pinned comics first, newest top_time first, then the remaining items in their
     * original order; for example, pinned A(top_time 5), unpinned B and pinned C(top_time 9)
     * become C, A, B. The input list is changed as well, because pinned items are removed from it.
     */
    private List<ComicCollection> sortTopCollections(List<ComicCollection> comicCollections) {
        List<ComicCollection> topComics = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(comicCollections)) {
            for (ComicCollection comicCollection : comicCollections) {
                // Null entries are skipped here but stay in comicCollections, so they end up in
                // the unpinned tail.
                if (comicCollection == null) {
                    continue;
                }
                if (comicCollection.is_top) {
                    topComics.add(comicCollection);
                }
                // Same lock as mergeTraceInfo, so a fetch that is merging cannot change the map
                // while it is being read here.
                synchronized (this) {
                    // With an empty or missing map, existing trace info is kept; otherwise it is
                    // replaced by the map's entry, which is null when the comic id is absent.
                    if(traceInfoMap !=null&& !traceInfoMap.isEmpty()){
                        comicCollection.mXnTraceInfoBean=traceInfoMap.get(comicCollection.comic_id);
                    }
                }
            }
        }
        comicCollections.removeAll(topComics);
        Collections.sort(topComics, new Comparator<ComicCollection>() {
            @Override
            public int compare(ComicCollection o1, ComicCollection o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                // Descending top_time: a larger o2 value sorts o2 first.
                if (o2.top_time > o1.top_time) {
                    return 1;
                } else if (o2.top_time < o1.top_time) {
                    return -1;
                }
                return 0;
            }
        });
        topComics.addAll(comicCollections);
        return topComics;
    }


    public void deleteCollections(ComicCollection collection, List<ComicCollection> deletes) {
        // A null collection marks a bulk delete of expired items; the deleter's success toast
        // reads this flag later.
        deleteAllExpired = collection == null;
        // When no list is given, the single collection is wrapped so the deleter always receives a
        // list.
        if (deletes == null) {
            deletes = new ArrayList<>();
            deletes.add(collection);
        }
        deleteCollectionList(deletes);
    }

    /**
     * Works on a shallow copy, so the caller's list keeps its members, but setPosition renumbers
     * the shared objects.
     */
    public List<ComicCollection> filterCollections(List<ComicCollection> collectionList, boolean offlie, boolean top) {
        if (collectionList == null) {
            return new ArrayList<>();
        }
        List<ComicCollection> comicCollections = new ArrayList<>(collectionList);
        // When offlie is false, items that are offline or whose isUpdate() is false are dropped
        // first.
        if (!offlie) {
            Iterator<ComicCollection> iterator = comicCollections.iterator();
            while (iterator.hasNext()) {
                ComicCollection collection = iterator.next();
                if (!collection.isUpdate() || collection.offline) {
                    iterator.remove();
                }
            }
        }
        Iterator<ComicCollection> iterator = comicCollections.iterator();
        while (iterator.hasNext()) {
            ComicCollection collection = iterator.next();
            // Keeps only items whose offline flag equals top; for example, top=false leaves just
            // the online comics, which are then numbered from 1.
            if (top != collection.offline) {
                iterator.remove();
            }
        }
        updatePositions(comicCollections);

        return comicCollections;
    }

    public void loadRecommend() {
        // A pending random-recommend call is cancelled before the user check, so a logged-out call
        // still cancels it.
        cancelRecommendCalls();
        UserBean userBean = UserManager.getInstance().getUser();
        if (userBean == null) {
            return;
        }
        CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("collection/rand_rec"))
                .add("uid", userBean.Uid)
                .add("page_size", String.valueOf(6))
                .setTag(recommendTag)
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<CollectionSectionData>>() {

                    // Besides the shared section fields, gives each non-null info a 1-based
                    // position; nulls are skipped without using a number, so three items with one
                    // null get 1 and 2.
                    @Override
                    public void doingInThread(BaseResult<CollectionSectionData> result) {
                        super.doingInThread(result);
                        if (result != null && result.data != null) {
                            CollectionSectionData sectionData = result.data;
                            if (sectionData.mComicInfoList != null && !sectionData.mComicInfoList.isEmpty()) {
                                int position = 0;
                                for (CollectionComicInfo info : sectionData.mComicInfoList) {
                                    if (info == null) {
                                        continue;
                                    }
                                    info.recommend_level = 0;
                                    info.sectionName = sectionData.sectionName;
                                    info.section_id = sectionData.sectionId;
                                    info.booklist_id = sectionData.booklist_id;
                                    info.section_order = 1;
                                    info.position = ++position;
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<CollectionSectionData> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result != null && result.data != null) {
                            // The list is passed on even when it is null; a related-comic call
                            // still pending is then cancelled.
                            getView().setRecommend(result.data.mComicInfoList);
                            cancelNewRecommendCalls();
                        }
                    }
                });
    }

    /**
     * Only one related-comic call runs at a time; cid is the source comic and exclude is sent as
     * cids_excluded, asking for page 1 with up to 3 items.
     */
    public void loadNewRecommend(String cid, final String name, String exclude, final int recommend_level) {
        cancelNewRecommendCalls();
        CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("recommend/corr_exclude"))
                .add("cid", cid)
                .add("cids_excluded", exclude)
                .add("page_num", "1")
                .add("page_size", "3")
                .enableTraceInfoTransform()
                .setTag(newRecommendTag)
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<List<CollectionSectionData>>>() {

                    @Override
                    public void doingInThread(BaseResult<List<CollectionSectionData>> result) {
                        super.doingInThread(result);
                        // Only the first section of a status-0 response is stamped; its items get
                        // recommend_level one above the given level, section_order 2, and a reason
                        // built from the alike_comic string when name is non-empty.
                        if (result != null && result.status == 0 && CollectionUtils.isListNotEmpty(result.data)) {
                            CollectionSectionData sectionData = result.data.get(0);
                            if (sectionData != null) {
                                if (CollectionUtils.isListNotEmpty(sectionData.mComicInfoList)) {
                                    for (CollectionComicInfo info : sectionData.mComicInfoList) {
                                        if (info == null) {
                                            continue;
                                        }
                                        info.recommend_level = recommend_level + 1;
                                        info.sectionName = sectionData.sectionName;
                                        info.section_id = sectionData.sectionId;
                                        info.section_order = 2;
                                        if (!TextUtils.isEmpty(name)) {
                                            info.recommend_reason = App.getInstance().getString(R.string.alike_comic, name);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<List<CollectionSectionData>> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The view is called only for a non-empty first section; empty or null
                        // results change nothing.
                        if (result != null && result.data != null && !result.data.isEmpty()) {
                            CollectionSectionData sectionData = result.data.get(0);
                            if (sectionData != null && sectionData.mComicInfoList != null && !sectionData.mComicInfoList.isEmpty()) {
                                getView().setNewRecommend(sectionData.mComicInfoList);
                            }
                        }
                    }
                });
    }


    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        deleteListener = new ComicCollectionDeleter() {
            @Override
            public void onDeleteSuccess() {
                EventBus.getDefault().post(new Intent("ACTION_DELETE_BOOK_REFRESH_LIST"));
                // deleteCollectionList called directly leaves the flag as the last
                // deleteCollections call set it.
                ToastHelper.getInstance().showToastByRes(deleteAllExpired ? R.string.delete_all_expire_comic_success : R.string.delete_one_expire_comic_success);
            }

            @Override
            public void onDeleteDismiss() {

            }
        };
    }

    @Override
    public void onDestroy() {
        // Cancels both recommend calls and the DB load so none of them reaches a destroyed view.
        super.onDestroy();
        cancelRecommendCalls();
        cancelNewRecommendCalls();
        RxUtils.disposeByTag(collectionTag);
    }

    /**
     * 本地列表加载完成后同步收藏数据
     */
    private void onCollectionsLoaded(List<ComicCollection> value) {
        // The loaded list is ignored; the server fetch starts only after the local list has been
        // shown.
        fetchCollectResult();
    }

    protected void cancelNewRecommendCalls() {
        CanCallManager.cancelCallByTag(newRecommendTag);
    }

    protected void cancelRecommendCalls() {
        CanCallManager.cancelCallByTag(recommendTag);
    }

    public void deleteCollectionList(List<ComicCollection> mList) {
        // Sends the list with the presenter's tag; success posts a refresh action that subclasses
        // can use to reload.
        deleteListener.deleteItems(tag, mList);
    }

    /**
     * Local reload only; unlike loadAndRemove it does not fetch from the server when a user
     * exists.
     */
    public void reloadCollections() {
        loadCollections(null);
    }

    public void loadAndRemove() {
        // The local list is shown first, then fetchCollectResult runs, and its trace info applies
        // on the next local load.
        loadCollections(value -> onCollectionsLoaded(value));
    }

    public void fetchCollectResult() {
        CollectionSync.fetchCollections(tag, new ResultCallback<CollectResult>() {
            @Override
            public void onSuccess(CollectResult result) {
                // Trace info is merged only while attached; getDataSuccess gets no list, so the
                // view must reload to see new data.
                if (isViewAttached()) {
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

    public void updateCollection(ComicCollection collection) {
        // Success only clears the view's handle id; the list is not reloaded here.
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
                    ToastHelper.getInstance().showToast(e.getMessage());
                }
            }
        });
    }
}
