/*
 * Drives the reading-history screen: it loads local history on a database thread, buy records and
 * recommendations over HTTP, and trace info from a sync fetch, then hands the results to the
 * attached view. Trace info is merged into a shared map under the presenter's monitor. loadHistory
 * copies entries from that map onto each history under the same lock, so only trace info merged
 * before a load appears in it. onViewAttached must run before any delete, because it creates the
 * deleter and registers on EventBus; a successful delete posts an intent that comes back through
 * onCanBus and reloads the first page.
 */
package com.welbeno.welsara.shelevs.history;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.BuyComicHistoryBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.shelevs.bean.CollectionSectionData;
import com.welbeno.welsara.shelevs.bean.HistoryResult;
import com.welbeno.welsara.shelevs.component.adapter.BuyHistoryItem;
import com.welbeno.welsara.shelevs.component.adapter.ComicHistoryItem;
import com.welbeno.welsara.shelevs.component.adapter.RecommendComicItem;
import com.welbeno.welsara.shelevs.component.helper.ComicHistoryDeleter;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import utils.DateUtils3;

import app.api.ApiUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class MineHistoryPresenter extends IPresenter<MineHistoryFragment> {
    /**
     * These are tags for RxUtils.disposeByTag: the history job registers under GET_HISTORY_TAG,
     * and the buy-record request is tagged with BUY_RECORD_TAG.
     */
    private static final String GET_HISTORY_TAG = "TAG_GET_HISTORY";
    private static final String BUY_RECORD_TAG = "TAG_GET_BUY_RECORD";
    private ComicHistoryDeleter deleteHelper;
    /**
     * Maps a comic id to its trace info. It is guarded by this presenter's monitor, written by
     * mergeTraceInfo and read in loadHistory's job.
     */
    private Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> traceInfoMap;

    /**
     * Without ordering, every item loses its header and footer flags. With ordering, the first
     * three items whose last_chapter_id equals read_chapter_id get a footer, and a time header is
     * set only on the item where the section changes. Example: if the first two items pass isToday
     * and the third fails it but passes isThisWeek, the first gets header 0, the second gets none
     * and the third gets 1.
     */
    private void markHistoryItems(List<ComicHistory> list, boolean canOrder) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (!canOrder) {
            for (ComicHistory history : list) {
                history.timeHeaderType = -1;
                history.isShowFooter = false;
            }
            return;
        }
        int updateHeaderCount = 0;
        int lastHeaderType = -1;
        for (ComicHistory history : list) {
            if (!TextUtils.isEmpty(history.last_chapter_id) && history.last_chapter_id.equals(history.read_chapter_id)) {
                if (updateHeaderCount < 3) {
                    history.isShowFooter = true;
                    updateHeaderCount++;
                }
            }
            // The returned type is never below lastHeaderType (or below 0). Headers therefore only
            // move from 0 toward 3, and at most four appear even when read times are out of order.
            int type = getTimeHeaderType(lastHeaderType, history.read_time);
            if (type != lastHeaderType) {
                history.timeHeaderType = type;
                lastHeaderType = type;
            }
        }
    }

    // Returns the first time section (0..3), not before lastHeaderType, that the given time falls into.
    private int getTimeHeaderType(int lastHeaderType, long currentTimeMillis) {
        if (lastHeaderType <= 0 && DateUtils3.isToday(currentTimeMillis)) {
            return 0;
        } else if (lastHeaderType <= 1 && DateUtils3.isThisWeek(currentTimeMillis)) {
            return 1;
        } else if (lastHeaderType <= 2 && DateUtils3.isThisMonth(currentTimeMillis)) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * The first call adopts the given map itself rather than copying it. Later calls add to it,
     * replacing entries with the same comic id, and skip a null argument. A null first argument
     * leaves the field null until a non-null map arrives.
     */
    private synchronized void mergeTraceInfo(Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> allComicTraceInfo) {
        if (traceInfoMap == null) {
            traceInfoMap = allComicTraceInfo;
        } else {
            if (allComicTraceInfo == null) {
                return;
            }
            traceInfoMap.putAll(allComicTraceInfo);
        }
    }

    public List<MulItem> toCollectionItems(List<CollectionComicInfo> bannerResult) {
        List<MulItem> mulItems = new ArrayList<>();
        if (bannerResult != null && !bannerResult.isEmpty()) {
            for (CollectionComicInfo info : bannerResult) {
                mulItems.add(new RecommendComicItem(info));
            }
        }
        return mulItems;
    }

    /**
     * Requires onViewAttached to have run first, since deleteHelper is created there; the single
     * item is wrapped in a one-element list for the deleter.
     */
    public void deleteHistory(ComicHistory history) {
        List<ComicHistory> historyList = new ArrayList<>();
        historyList.add(history);
        deleteHelper.deleteItems(tag, historyList);
    }

    /**
     * Works on a copy of the list, so the caller's list keeps its size, although the items are
     * shared and get their header and footer flags changed. When ordering is off, only items that
     * report isUpdate and are not offline remain. A null list yields an empty, mutable list.
     */
    public List<ComicHistory> filterHistory(List<ComicHistory> list, boolean canOrder) {
        if (list == null) {
            return new ArrayList<>();
        }
        final List<ComicHistory> historyList = new ArrayList<>(list);
        if (!canOrder) {
            Iterator<ComicHistory> iterator = historyList.iterator();
            while (iterator.hasNext()) {
                ComicHistory next = iterator.next();
                if (!next.isUpdate() || next.offline) {
                    iterator.remove();
                }
            }
        }
        markHistoryItems(historyList, canOrder);
        return historyList;
    }

    /**
     * Requests the first page of up to 50 bought comics for the logged-in user; with no user it
     * returns without calling the view.
     */
    public void loadBuyRecords() {
        RxUtils.disposeByTag(GET_HISTORY_TAG);
        UserBean user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/comics/get_buyed_comic_info")).setCacheType(0)
                .add("type", user.type)
                .add("openid", user.openid)
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", ComicUtils.getUserId(user))
                .add("page", "1")
                .add("rows", "50")
                .enableTraceInfoTransform()
                .setTag(BUY_RECORD_TAG)
                .post().setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int state, int errorCode, String message) {
                        super.onFailure(state, errorCode, message);
                        if (isViewAttached()) {
                            // State 2 maps to the network-error text; any other failure state
                            // passes an empty message.
                            getView().getBuyRecordListError(state == 2 ? App.getInstance().getString(R.string.msg_network_error) : "");
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (!isViewAttached()) {
                            return;
                        }
                        ResultBean resultBean = ComicUtils.parseResultBean(response);
                        // A null parsed result reaches neither view callback. Status 0 means
                        // success, and its data field is parsed as a JSON array; any other status
                        // shows the server's msg.
                        if (resultBean != null) {
                            if (resultBean.status == 0) {
                                List<BuyComicHistoryBean> beans = JSON.parseArray(resultBean.data, BuyComicHistoryBean.class);
                                getView().getBuyRecordListSuccess(beans);
                            } else {
                                getView().getBuyRecordListError(resultBean.msg);
                            }
                        }
                    }
                });
    }

    public void loadTraceInfo() {
        RxUtils.disposeByTag(BUY_RECORD_TAG);
        // Fetched trace info only lands in traceInfoMap and the view is not told, so it takes
        // effect on the next loadHistory. Failures are ignored.
        CollectionSync.fetchHistory(new ResultCallback<HistoryResult>() {
            @Override
            public void onSuccess(HistoryResult result) {
                if (result != null) {
                    mergeTraceInfo(result.getAllComicTraceInfo());
                }
            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    public void loadHistory() {
        RxUtils.disposeByTag(GET_HISTORY_TAG);
        RxUtils.disposeByTag(BUY_RECORD_TAG);
        // The query runs on the database thread and the result comes back through the
        // FutureListener. Registering the disposable under GET_HISTORY_TAG lets the next load or
        // onDestroy dispose it.
        addDisposableWithTag(GET_HISTORY_TAG, DBThread.getInstance().submit(new Job<List<ComicHistory>>() {
            @Override
            public List<ComicHistory> run() {
                List<ComicHistory> comicHistories = CollectionSync.getHistories(CollectionSync.getCollectLimit());
                // Locks the same monitor as mergeTraceInfo, so the map is not changed while it is
                // read here. Each history gets the trace entry for its comic id, or null if there
                // is none.
                synchronized (MineHistoryPresenter.this) {
                    if (traceInfoMap != null && !traceInfoMap.isEmpty() && CollectionUtils.isListNotEmpty(comicHistories)) {
                        for (ComicHistory history : comicHistories) {
                            history.mXnTraceInfoBean = traceInfoMap.get(history.getComic_id());
                        }
                    }
                }
                return comicHistories;
            }
        }, new FutureListener<List<ComicHistory>>() {
            @Override
            public void onFutureDone(List<ComicHistory> comicHistories) {
                if (isViewAttached()) {
                    // The view always receives a non-null list.
                    getView().setHistoryData(comicHistories == null ? Collections.emptyList() : comicHistories);
                }
            }
        }));
    }

    public void loadRecommendComics() {
        UserBean user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        // The tab index is captured now and compared in onSuccess, so a response for a tab the
        // user has since left is dropped.
        final int currentIndex = getView().mCurrentIndex;
        CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("history/rand_rec"))
                .add("uid", user.Uid)
                .add("page_size", String.valueOf(10))
                .setCacheType(0)
                .enableTraceInfoTransform()
                .setTag(tag)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<CollectionSectionData>>() {
                    @Override
                    public void doingInThread(BaseResult<CollectionSectionData> collectionSectionDataBaseResult) {
                        super.doingInThread(collectionSectionDataBaseResult);
                        if (collectionSectionDataBaseResult != null && collectionSectionDataBaseResult.data != null) {
                            CollectionSectionData collectionSectionData = collectionSectionDataBaseResult.data;
                            ArrayList<CollectionComicInfo> comicInfoList = collectionSectionData.mComicInfoList;
                            if (comicInfoList != null && !comicInfoList.isEmpty()) {
                                for (CollectionComicInfo comicInfo : collectionSectionData.mComicInfoList) {
                                    if (comicInfo == null) {
                                        continue;
                                    }
                                    comicInfo.recommend_level = 0;
                                    comicInfo.sectionName = collectionSectionData.sectionName;
                                    comicInfo.section_id = collectionSectionData.sectionId;
                                    comicInfo.booklist_id = collectionSectionData.booklist_id;
                                    comicInfo.section_order = 1;
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<CollectionSectionData> result) {
                        if (isViewAttached() && currentIndex == getView().mCurrentIndex) {
                            if (result != null && result.data != null) {
                                getView().setRecommendData(result.data.mComicInfoList, result.data.sectionName);
                            }
                        }
                    }
                });
    }

    /**
     * Wraps each bean in a BuyHistoryItem, keeping the input order.
     */
    public List<MulItem> toBuyRecordItems(List<BuyComicHistoryBean> list) {
        List<MulItem> buyComicHistoryBeans = new ArrayList<>();
        for (BuyComicHistoryBean bean : list) {
            buyComicHistoryBeans.add(new BuyHistoryItem(bean));
        }
        return buyComicHistoryBeans;
    }

    public List<MulItem> toHistoryItems(List<ComicHistory> list) {
        List<MulItem> historyItems = new ArrayList<>();
        for (ComicHistory history : list) {
            historyItems.add(new ComicHistoryItem(history));
        }
        return historyItems;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        EventBus.getDefault().register(this);
        // A successful delete posts an Intent on EventBus instead of calling the view; onCanBus
        // then reloads the first page, and the toast confirms the delete.
        deleteHelper = new ComicHistoryDeleter() {

            @Override
            public void onDeleteSuccess() {
                EventBus.getDefault().post(new Intent("ACTION_DELETE_HISTORY_REFRESH_LIST"));
                ToastHelper.getInstance().showToast(R.string.delete_one_expire_comic_success);
            }

            @Override
            public void onDeleteDismiss() {

            }
        };
        observeStateEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Runs on the main thread. Events that arrive while no view is attached, or that carry no
        // action, are dropped.
        if (!isViewAttached() || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        switch (intent.getAction()) {
            case "ACTION_DELETE_HISTORY_REFRESH_LIST":
                getView().refreshFirstPage();
                break;
            case "ACTION_LOGIN":
            // Logging in and logging out both clear the shown history.
            case "ACTION_LOGIN_OUT":
                getView().clearHistory();
                break;
            case "UPDATE_VERTICAL_COVER":
                getView().notifyItemChanged(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes both tagged jobs and unregisters from EventBus, pairing with the register call
        // in onViewAttached.
        RxUtils.disposeByTag(GET_HISTORY_TAG);
        RxUtils.disposeByTag(BUY_RECORD_TAG);
        EventBus.getDefault().unregister(this);
    }

    private void observeStateEvents() {
        // Observes through the lifecycle owner, so updates follow its lifecycle. Every recharge
        // change, whatever its value, reloads the first page.
        StateEventModel
                .getInstance()
                .getRechargeChanged()
                .observe(getLifecycleOwner(), aBoolean -> onStateChanged(aBoolean));
    }

    private void onStateChanged(Boolean aBoolean) {
        getView().refreshFirstPage();
    }

}
