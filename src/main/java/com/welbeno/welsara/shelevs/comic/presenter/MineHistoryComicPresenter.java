/*
 * Drives the reading-history screen. It reads saved history on the database thread, attaches
 * per-comic tracking data taken from a remote history fetch, and prepares lists with time-group
 * headers and footers for the view. traceInfoMap is the shared state: mergeTraceInfo fills it from
 * network callbacks and the database job reads it, both while holding this presenter's monitor. A
 * sign-state LiveData change reloads history, EventBus login intents clear the list, and a
 * successful delete posts an intent that reloads tracking data. The bus registration made in
 * onViewAttached is undone in onDestroy, which also disposes pending tagged jobs.
 */
package com.welbeno.welsara.shelevs.comic.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.shelevs.bean.CollectionSectionData;
import com.welbeno.welsara.shelevs.bean.HistoryResult;
import com.welbeno.welsara.shelevs.comic.MineHistoryComicFragment;
import com.welbeno.welsara.shelevs.component.adapter.ComicHistoryItem;
import com.welbeno.welsara.shelevs.component.adapter.RecommendComicItem;
import com.welbeno.welsara.shelevs.component.helper.ComicHistoryDeleter;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;
import utils.DateUtils3;
import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class MineHistoryComicPresenter extends IPresenter<MineHistoryComicFragment> {

    /**
     * Tags under which pending work is disposed, both in onDestroy and before a new request of the
     * same kind starts.
     */
    private static final String TAG_GET_BUY_RECORD = "TAG_GET_BUY_RECORD";
    private static final String TAG_GET_HISTORY = "TAG_GET_HISTORY";

    /**
     * Created in onViewAttached; deleteHistory dereferences it, so it needs the view attached
     * first.
     */
    private ComicHistoryDeleter deleteCallback;
    /**
     * Maps comic id to tracking data. It is null until the first remote history result arrives,
     * and it is accessed only while synchronized on this presenter.
     */
    private Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> traceInfoMap;

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Registered here and unregistered in onDestroy. onCanBus also receives the refresh intent
        // that this presenter's own delete callback posts.
        EventBus.getDefault().register(this);
        deleteCallback = new ComicHistoryDeleter() {
            @Override
            public void onDeleteDismiss() {

            }

            @Override
            public void onDeleteSuccess() {
                // Posting the refresh action makes onCanBus reload tracking data, which then
                // reports success or error to the view.
                EventBus.getDefault().post(new Intent("ACTION_DELETE_HISTORY_REFRESH_LIST"));
                ToastHelper.getInstance().showToast(R.string.delete_one_expire_comic_success);
            }
        };
        observeLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent event) {
        // Bus events can arrive after the view is gone, so they are dropped unless a view is
        // attached and the intent carries an action.
        if (!isViewAttached() || event == null || TextUtils.isEmpty(event.getAction())) {
            return;
        }
        switch (event.getAction()) {
            case "ACTION_DELETE_HISTORY_REFRESH_LIST":
                loadTraceInfo();
                break;
            case "ACTION_LOGIN_OUT":
            case "ACTION_LOGIN":
                // A login in either direction invalidates what is shown, so the list is cleared;
                // reloading happens separately when the sign-state LiveData changes.
                getView().clearHistory();
                break;
            case "UPDATE_VERTICAL_COVER":
                getView().notifyItemChanged(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the tagged history job stops its result from being delivered after destroy.
        RxUtils.disposeByTag(TAG_GET_HISTORY);
        RxUtils.disposeByTag(TAG_GET_BUY_RECORD);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 标记时间分组头部及最多3个已追到最新章节的尾部，否则清除标记
     */
    private void markHeaders(List<ComicHistory> histories, boolean showTimeHeader) {
        if (histories == null || histories.isEmpty()) {
            return;
        }
        if (showTimeHeader) {
            // Only the first three histories in list order whose last chapter equals the read
            // chapter get a footer. last holds the group of the previous header and starts at -1,
            // so the first item always gets a header.
            int footerShow = 0;
            int last = -1;
            for (ComicHistory item : histories) {
                if (!TextUtils.isEmpty(item.last_chapter_id) && item.last_chapter_id.equals(item.read_chapter_id)) {
                    if (footerShow < 3) {
                        item.isShowFooter = true;
                        footerShow++;
                    }
                }
                // Groups never go down along the list, so a header is stored only where the group
                // rises. Example: items in groups today, today, yesterday, older get headers 0,
                // none, 1, 3.
                int type = timeHeaderType(last, item.read_time);
                if (type != last) {
                    last = type;
                    item.timeHeaderType = type;
                }
            }
        } else {
            for (ComicHistory item : histories) {
                item.timeHeaderType = -1;
                item.isShowFooter = false;
            }
        }
    }

    /**
     * 标记时间类型
     */
    private int timeHeaderType(int last, long readTime) {
        // Each branch needs last to be at most its own result, and the fallback 3 is the largest
        // group. The result is therefore never below last, so a newer read time after an older
        // group stays in a group at least as late as last.
        if (last <= 0 && DateUtils3.isToday(readTime)) {
            return 0;
        }
        if (last <= 1 && DateUtils3.isYesterday(readTime)) {
            return 1;
        }
        if (last <= 2 && DateUtils3.isWithinThreeDays(readTime)) {
            return 2;
        }
        return 3;
    }

    /**
     * 合并埋点数据
     */
    private synchronized void mergeTraceInfo(Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> traceInfoMap) {
        // The first call adopts the passed map itself, even a null one. Later calls copy entries
        // in and replace existing ids.
        if (this.traceInfoMap == null) {
            this.traceInfoMap = traceInfoMap;
            return;
        }
        if (traceInfoMap == null) {
            return;
        }
        this.traceInfoMap.putAll(traceInfoMap);
    }

    /**
     * 加载埋点数据
     */
    public void loadTraceInfo() {
        RxUtils.disposeByTag(TAG_GET_BUY_RECORD);
        // Only the tracking data of this result is read here. The list the view shows comes from
        // the database job in fetchHistory.
        CollectionSync.fetchHistory(new ResultCallback<HistoryResult>() {
            @Override
            public void onSuccess(HistoryResult result) {
                if (result != null) {
                    mergeTraceInfo(result.getAllComicTraceInfo());
                    // A null result reports neither success nor error to the view; the answer can
                    // come after the screen is gone.
                    if (isViewAttached()) {
                        getView().getDataSuccess();
                    }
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

    private void loadHistory(FutureListener<List<ComicHistory>> callback) {
        // With no user, the view stops refreshing and shows an error, but tracking data is still
        // requested; its success later calls getDataSuccess. getView is used here without an
        // attached check.
        UserBean user = UserManager.getInstance().getUser();
        if (user == null) {
            getView().finishRefresh();
            getView().getDataError();
            loadTraceInfo();
            return;
        }
        fetchHistory(callback);
    }

    private void fetchHistory(FutureListener<List<ComicHistory>> callback) {
        RxUtils.disposeByTag(TAG_GET_HISTORY);
        Job<List<ComicHistory>> runnable;
        runnable = new Job<List<ComicHistory>>() {
            @Override
            public List<ComicHistory> run() {
                // Runs on DBThread with the limit taken from CollectionSync. Each history gets the
                // tracking entry for its comic id, or null if there is none. An empty or missing
                // map leaves the items untouched.
                List<ComicHistory> list = CollectionSync.getHistories(CollectionSync.getCollectLimit());
                synchronized (MineHistoryComicPresenter.this) {
                    if (traceInfoMap != null && !traceInfoMap.isEmpty() && CollectionUtils.isListNotEmpty(list)) {
                        for (ComicHistory comicHistory : list) {
                            XnAndroidTraceInfoBean.XnTraceInfoBean model = traceInfoMap.get(comicHistory.getComic_id());
                            comicHistory.mXnTraceInfoBean = model;
                        }
                    }
                }
                return list;
            }
        };
        // The handle is stored under TAG_GET_HISTORY, so the next fetch or onDestroy disposes it.
        // The listener drops the result once the view is detached and hands the list to the view
        // before the optional callback.
        addDisposableWithTag(TAG_GET_HISTORY, DBThread.getInstance().submit(runnable, new FutureListener<List<ComicHistory>>() {
            @Override
            public void onFutureDone(@Nullable List<ComicHistory> result) {
                if (!isViewAttached()) {
                    return;
                }
                getView().setHistoryData(result);
                if (callback != null) {
                    callback.onFutureDone(result);
                }
            }
        }));
    }

    public void refreshHistory() {
        // After the view has the new list, tracking data is fetched again, ending in
        // getDataSuccess or getDataError.
        loadHistory(result -> {
            onHistoryChanged(result);
        });
    }

    public void reloadHistory() {
        // Reloads without the follow-up tracking request; this is the path used when the sign
        // state changes.
        loadHistory(null);
    }

    private void onHistoryChanged(List<ComicHistory> list) {
        loadTraceInfo();
    }

    /**
     * 观察用户登录状态的改变
     */
    private void observeLoginState() {
        // Observing with the lifecycle owner ties the observation to that lifecycle. The Boolean
        // value is ignored, so any change reloads.
        StateEventModel.getInstance().getSignChanged().observe(getLifecycleOwner(), this::onSignChanged);
    }

    private void onSignChanged(Boolean isSign) {
        reloadHistory();
    }

    public void loadRecommend() {
        UserBean userBean = UserManager.getInstance().getUser();
        if (userBean == null) {
            return;
        }
        // The tab index is captured before the request and compared in onSuccess, so a reply for a
        // tab the user has left is ignored.
        int currentIndex = getView().mCurrentIndex;
        CanOkHttp.getInstance()
                .url(ApiUrls.getUrl("history/rand_rec"))
                .add("uid", userBean.Uid)
                .add("page_size", String.valueOf(10))
                .setCacheType(0)
                .enableTraceInfoTransform()
                .setTag(tag)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<CollectionSectionData>>() {
                    @Override
                    public void doingInThread(BaseResult<CollectionSectionData> data) {
                        super.doingInThread(data);
                        if (data == null || data.data == null) {
                            return;
                        }
                        CollectionSectionData sectionData = data.data;
                        if (sectionData.mComicInfoList != null && !sectionData.mComicInfoList.isEmpty()) {
                            for (CollectionComicInfo comicInfo : sectionData.mComicInfoList) {
                                if (comicInfo == null) {
                                    continue;
                                }
                                comicInfo.recommend_level = 0;
                                comicInfo.sectionName = sectionData.sectionName;
                                comicInfo.section_id = sectionData.sectionId;
                                comicInfo.booklist_id = sectionData.booklist_id;
                                comicInfo.section_order = 1;
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<CollectionSectionData> result) {
                        if (!isViewAttached() || currentIndex != getView().mCurrentIndex) { //页签已切换则忽略
                            return;
                        }
                        if (result != null && result.data != null) {
                            getView().setRecommendData(result.data.mComicInfoList, result.data.sectionName);
                        }
                    }
                });
    }

    /**
     * histories must be non-null. Each entry becomes one history item, in the same order.
     */
    public List<MulItem> toHistoryItems(List<ComicHistory> histories) {
        List<MulItem> items = new ArrayList<>();
        for (ComicHistory item : histories) {
            items.add(new ComicHistoryItem(item));
        }
        return items;
    }

    public List<MulItem> toCollectionItems(List<CollectionComicInfo> infos) {
        List<MulItem> items = new ArrayList<>();
        // Null or empty input gives an empty list.
        if (infos != null && !infos.isEmpty()) {
            for (CollectionComicInfo item : infos) {
                items.add(new RecommendComicItem(item));
            }
        }
        return items;
    }

    public void deleteHistory(ComicHistory historyItem) {
        // The deleter takes a list, so the single item is wrapped. On success, the callback set in
        // onViewAttached posts the refresh action.
        List<ComicHistory> histories = new ArrayList<>();
        histories.add(historyItem);
        deleteCallback.deleteItems(tag, histories);
    }


    /**
     * 复制历史列表；不显示时间头部时只保留有更新且未下架的漫画
     */
    public List<ComicHistory> filterHistory(List<ComicHistory> histories, boolean showTimeHeader) {
        if (histories == null) {
            return new ArrayList<>();
        }
        // The copy leaves the caller's list unchanged, but it holds the same objects, so
        // markHeaders writes flags onto them. Example: with showTimeHeader false, entries [updated
        // and online, not updated, updated and offline] leave only the first, with header and
        // footer cleared.
        List<ComicHistory> filtered = new ArrayList<>(histories);
        if (!showTimeHeader) {
            Iterator<ComicHistory> iterator = filtered.iterator();
            while (iterator.hasNext()) {
                ComicHistory item = iterator.next();
                if (!item.isUpdate() || item.offline) {
                    iterator.remove();
                }
            }
        }
        markHeaders(filtered, showTimeHeader);
        return filtered;
    }
}
