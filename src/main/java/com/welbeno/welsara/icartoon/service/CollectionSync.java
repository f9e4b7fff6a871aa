/*
 * Keeps the signed-in user's comic collections and reading history in step between the server and
 * the local database, and answers local queries against them. Server lists are fetched through
 * requestCollectRecord and requestReadingHistory and converted into local beans. Then, on the DB
 * thread, local rows missing from the server set are deleted, the server set is saved, and a state
 * event is posted. Pin and unpin call the server first and touch the local row only after a
 * status-0 reply. Most local reads and deletes are scoped to the current user id taken from
 * UserManager at call time, and the number of collections is capped by a per-user limit that
 * defaults to 100.
 */
package com.welbeno.welsara.icartoon.service;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import app.api.ApiUrls;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.model.db.dao.ComicCollectionDAO;
import com.welbeno.welsara.icartoon.model.db.dao.ComicHistoryDAO;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.shelevs.bean.CollectResult;
import com.welbeno.welsara.shelevs.bean.HistoryResult;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import callback.LoginCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionSync {

    /**
     * Preference keys for the two show-all toggles. They are written by the setters near the end
     * and read with a default of false.
     */
    private static final String KEY_SHOW_ALL_COLLECTION = "SHOW_ALL_COLLECTION_DATA";
    private static final String KEY_SHOW_ALL_CARTOON_COLLECTION = "SHOW_ALL_CARTOON_COLLECTION_DATA";
    /**
     * Used as an effectively unbounded limit whenever every local row is needed, as in the sync
     * jobs and trimHistory.
     */
    public static final int MAX_QUERY_COUNT = 10_000_000;

    /**
     * @return 获取当前收藏上限
     */
    public static int getCollectLimit() {
        // With no user the limit also falls back to 100. For example, limitcollect 250 returns
        // 250.
        UserBean userBean = UserManager.getInstance().getUser();
        // limitcollect 等于0的时候，使用默认的数据(100)
        int limitcollect = userBean != null ? userBean.limitcollect : 0;
        return limitcollect == 0 ? 100 : limitcollect;
    }

    /**
     * @return 获取当前收藏数量（0=<返回的收藏数量<=当前收藏上限）
     */
    public static long getSafeCollectionCount() {
        // Clamps the local count to the limit. For example, 120 stored collections with a limit of
        // 100 gives 100, and 40 gives 40.
        long collectionCount = getCollectionCount();
        long collectLimit = getCollectLimit();
        return collectionCount > collectLimit ? collectLimit : collectionCount;
    }

    /**
     * Starts both fetches without waiting for either. The collection fetch asks for login when
     * there is no user, while the history fetch just fails quietly because its callback is null.
     */
    public static void syncFromServer() { //登陆之后执行
        fetchAllCollections(null);
        fetchHistory(null);
    }

    @Deprecated
    public static void recordLogin(UserBean userBean) {
        // Stamps the login time in milliseconds, persists the user, and records that time as the
        // user's zero time before syncing.
        userBean.logintime = System.currentTimeMillis();
        UserManager.getInstance().updateUser(userBean);
        SetConfigBean.putZeroTime(App.getInstance().getApplicationContext(), userBean.Uid, userBean.logintime);
        syncFromServer();
    }

    /**
     * Runs on the DB thread through updateCollectTopAsync and expects a local collection row for
     * comicId. Pinning stamps top_time, while unpinning refreshes collection_time instead. The
     * boolean returned by saveCollection is what notifyCollectionChanged later receives.
     */
    private static Boolean updateCollectTopState(String comicId, Boolean isTop) {
        ComicCollection source = getCollection(comicId);
        source.is_top = isTop;
        if (isTop) {
            source.top_time = System.currentTimeMillis();
        } else {
            source.collection_time = System.currentTimeMillis();
        }
        return saveCollection(source);
    }

    private static void notifyCollectionChanged(Boolean isChanged) {
        // The job's result may be null, so only an explicit true raises the ticket-changed event.
        if (isChanged != null && isChanged) {
            StateEventModel.getInstance().getTicketChanged().setValue(true);
        }
    }

    /**
     * 将服务器收藏记录同步到本地
     */
    private static List<ComicCollection> saveNetCollections(List<CollectResult.NetCollectBean> netCollectBeans) {
        // Conversion happens on the caller's thread and the converted list is returned at once,
        // while the database replacement runs later on the DB thread. A null or empty server list
        // returns early, so local collections are then left untouched.
        final List<ComicCollection> collections = new ArrayList<>();
        if (CollectionUtils.isListEmpty(netCollectBeans)) return collections;
        for (CollectResult.NetCollectBean netCollectBean : netCollectBeans) {
            collections.add(toComicCollection(netCollectBean));
        }
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                // Reads every local collection for the current user so the server set can be
                // diffed against it.
                List<ComicCollection> localCollections = getCollections(MAX_QUERY_COUNT);
                // 删除本地存在、服务器端不存在的记录
                localCollections.removeAll(collections);
                if (!localCollections.isEmpty()) {
                    deleteCollections(localCollections);
                }
                saveCollections(collections);
                // postValue is used because this runs on the DB thread rather than the main
                // thread.
                StateEventModel.getInstance().getTicketChanged().postValue(true);
                // The job's return value has no listener here.
                return false;
            }
        });
        return collections;
    }

    /**
     * Unlike the collection sync, a null or empty server list still submits the job. An empty
     * server history therefore deletes all local history for the user, and the sign-changed event
     * fires instead of the ticket-changed one.
     */
    private static List<ComicHistory> syncHistoryFromServer(List<HistoryResult.NetHistoryBean> netHistoryBeans) {
        final List<ComicHistory> history = new ArrayList<>();
        if (netHistoryBeans != null)
            for (HistoryResult.NetHistoryBean netHistoryBean : netHistoryBeans) {
                history.add(toComicHistory(netHistoryBean));
            }
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                List<ComicHistory> localHistories = getHistories(MAX_QUERY_COUNT);
                // Leaves only local-only histories, matched by ComicHistory.equals, for deletion
                // before the server set is saved.
                localHistories.removeAll(history);
                if (!localHistories.isEmpty()) {
                    deleteHistories(localHistories);
                }
                saveHistories(history);
                StateEventModel.getInstance().getSignChanged().postValue(true);
                return false;
            }
        });
        return history;
    }

    @NonNull
    private static ComicCollection toComicCollection(CollectResult.NetCollectBean netCollectBean) {
        ComicCollection comicCollection = new ComicCollection();
        comicCollection.comic_id = netCollectBean.comic_id;
        comicCollection.comic_name = netCollectBean.comic_name;
        comicCollection.comic_cover = netCollectBean.comic_cover;
        long read_time = netCollectBean.read_time;
        long collect_time = netCollectBean.collect_time;
        if (read_time > collect_time) {
            comicCollection.collection_time = read_time * 1000;
        } else {
            comicCollection.collection_time = collect_time * 1000;
        }

        long update_time = netCollectBean.update_time;
        comicCollection.isUpdate = update_time - Math.max(read_time, collect_time) > 0;
        comicCollection.last_chapter_name = netCollectBean.last_chapter_name;
        comicCollection.update_time = update_time * 1000;

        comicCollection.last_chapter_id = netCollectBean.last_chapter_id;
        comicCollection.read_chapter_id = netCollectBean.chapter_id;
        comicCollection.read_chapter_name = netCollectBean.chapter_name;
        comicCollection.readPage = netCollectBean.chapter_page;

        comicCollection.collect_num = netCollectBean.collect_num;
        comicCollection.lid = netCollectBean.lid;
        comicCollection.is_top = netCollectBean.is_top;
        comicCollection.top_time = netCollectBean.top_time * 1000;
        // The owner comes from the current session, not from the server record.
        comicCollection.user_id = UserManager.getInstance().getUid();
        comicCollection.reason = netCollectBean.reason;
        comicCollection.show_more = netCollectBean.show_more;
        comicCollection.offline = netCollectBean.offline;

        comicCollection.mXnTraceInfoBean = netCollectBean.mXnTraceInfoBean;

        comicCollection.vertical_img_url = netCollectBean.vertical_img_url;
        comicCollection.horizontal_img_url = netCollectBean.horizontal_img_url;
        comicCollection.hasVideo = netCollectBean.has_video;
        return comicCollection;
    }

    @NonNull
    private static ComicHistory toComicHistory(HistoryResult.NetHistoryBean netHistoryBean) {
        // read_time is copied only when positive and otherwise keeps the bean's default. isUpdate
        // uses the raw value, so read 0 with update 5 is flagged as updated.
        ComicHistory comicHistory = new ComicHistory();
        comicHistory.comic_id = netHistoryBean.comic_id;
        comicHistory.comic_name = netHistoryBean.comic_name;
        comicHistory.comic_cover = netHistoryBean.comic_cover;
        long read_time = netHistoryBean.read_time;
        if (read_time > 0) {
            comicHistory.read_time = read_time * 1000;
        }
        long update_time = netHistoryBean.update_time;
        comicHistory.isUpdate = update_time - read_time > 0;
        comicHistory.last_chapter_name = netHistoryBean.last_chapter_name;
        comicHistory.update_time = update_time * 1000;

        comicHistory.last_chapter_id = netHistoryBean.last_chapter_id;
        comicHistory.read_chapter_id = netHistoryBean.chapter_id;
        comicHistory.read_chapter_name = netHistoryBean.chapter_name;
        comicHistory.readPage = netHistoryBean.chapter_page;

        comicHistory.user_id = UserManager.getInstance().getUid();
        comicHistory.reason = netHistoryBean.reason;
        comicHistory.show_more = netHistoryBean.show_more;
        comicHistory.offline = netHistoryBean.offline;

        comicHistory.mXnTraceInfoBean = netHistoryBean.mXnTraceInfoBean;
        comicHistory.hasVideo = netHistoryBean.has_video;
        return comicHistory;
    }

    /**
     * An empty tag means no request tag is set.
     */
    public static void fetchAllCollections(@Nullable ResultCallback<CollectResult> callback) {
        fetchCollections("", callback);
    }


    /**
     * Without a user or Uid, this asks for login and re-runs itself with the same tag and callback
     * once login succeeds, so the request is deferred rather than failed.
     */
    public static void fetchCollections(final String tag, @Nullable ResultCallback<CollectResult> callback) {
        UserBean userBean = UserManager.getInstance().getUser();
        if (userBean == null || TextUtils.isEmpty(userBean.Uid)) {
            App.getInstance().requireLogin(new LoginCallback() {
                @Override
                public void onLogin() {
                    fetchCollections(tag, callback);
                }
            });
            return;
        }
        requestCollectRecord(tag, UserManager.getInstance().getUid(), new ResultCallback<CollectResult>() {
            @Override
            public void onSuccess(CollectResult collectResult) {
                if (collectResult != null) {
                    // Replacing a null list lets the offline entries be appended below.
                    if (collectResult.user_collect == null)
                        collectResult.user_collect = new ArrayList<>();
                    // Entries from offline_arr are marked offline and merged into user_collect.
                    // This keeps them in the saved set, so the local diff does not delete them.
                    if (CollectionUtils.isListNotEmpty(collectResult.offline_arr)) {
                        Iterator<CollectResult.NetCollectBean> iterator = collectResult.offline_arr.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().offline = true;
                        }
                        collectResult.user_collect.addAll(collectResult.offline_arr);
                    }
                    // The caller gets the merged list before the local replacement job has run. A
                    // null result reaches neither onSuccess nor onFail.
                    if (callback != null) callback.onSuccess(collectResult);
                    saveNetCollections(collectResult.user_collect);
                }
            }

            @Override
            public void onFail(Throwable error) {
                if (callback != null) callback.onFail(error);
            }
        });
    }

    public static void fetchHistory(@Nullable ResultCallback<HistoryResult> callback) {
        // Does no login check, so an empty uid goes straight to the request's UID IS NULL failure.
        requestReadingHistory("", UserManager.getInstance().getUid(), new ResultCallback<HistoryResult>() {
            @Override
            public void onSuccess(HistoryResult historyResult) {
                if (historyResult != null) {
                    // The local sync is only queued here, so it may still be pending when the
                    // callback below runs. A null result is still passed on to onSuccess.
                    syncHistoryFromServer(historyResult.user_read);
                }
                if (callback != null) callback.onSuccess(historyResult);
            }

            @Override
            public void onFail(Throwable error) {
                if (callback != null) callback.onFail(error);
            }
        });
    }

    /**
     * An empty userId fails synchronously without any network call. Cache type 0 is set on every
     * request, and a tag only when non-empty.
     */
    public static void requestReadingHistory(String tag, String userId, final ResultCallback<HistoryResult> callback) {
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) callback.onFail(new Throwable("UID IS NULL"));
            return;
        }
        CanOkHttp canOkHttp = CanOkHttp.getInstance()
                .add("myuid", userId);
        if (!TextUtils.isEmpty(tag)) {
            canOkHttp.setTag(tag);
        }
        canOkHttp
                .setCacheType(0).url(ApiUrls.getUrl("api/v1/comics/get_reading_history"))
                .get().setCallBack(new JsonCallBack<BaseResult<HistoryResult>>() {
            @Override
            public void doingInThread(BaseResult<HistoryResult> baseResult) {
                super.doingInThread(baseResult);
                // Attaches trace info to every returned history entry through the result's own
                // addComicTraceInfo.
                if (baseResult != null && baseResult.data != null) {
                    HistoryResult data = baseResult.data;
                    List<HistoryResult.NetHistoryBean> user_read = data.user_read;
                    if (CollectionUtils.isListNotEmpty(user_read)) {
                        for (HistoryResult.NetHistoryBean netHistoryBean : user_read) {
                            data.addComicTraceInfo(netHistoryBean);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorType, int code, String msg) {
                super.onFailure(errorType, code, msg);
                if (callback != null) {
                    // A blank transport message is replaced by the generic network-failed string.
                    if (TextUtils.isEmpty(msg)) {
                        msg = App.getInstance().getString(R.string.msg_net_test_failed);
                    }
                    callback.onFail(new Throwable(msg));
                }
            }

            @Override
            public void onSuccess(BaseResult<HistoryResult> baseResult) {
                if (callback != null) {
                    // Only status 0 counts as success. A null body or any other status becomes a
                    // failure carrying the server msg, or the generic string when that msg is
                    // empty.
                    if (baseResult != null && baseResult.status == 0) {
                        callback.onSuccess(baseResult.data);
                    } else {
                        String msg = baseResult != null ? baseResult.msg : "";
                        if (TextUtils.isEmpty(msg)) {
                            msg = App.getInstance().getString(R.string.msg_net_test_failed);
                        }
                        callback.onFail(new Throwable(msg));
                    }
                }
            }
        });
    }

    /**
     * Same flow as requestReadingHistory, but for collect records, with enableTraceInfoTransform
     * switched on for this request.
     */
    public static void requestCollectRecord(String tag, String uid, final ResultCallback<CollectResult> callback) {
        if (TextUtils.isEmpty(uid)) {
            if (callback != null) callback.onFail(new Throwable("UID IS NULL"));
            return;
        }
        CanOkHttp canOkHttp = CanOkHttp.getInstance()
                .add("myuid", uid);
        if (!TextUtils.isEmpty(tag)) {
            canOkHttp.setTag(tag);
        }
        canOkHttp
                .setCacheType(0).url(ApiUrls.getUrl("api/v1/comics/get_collect_record"))
                .enableTraceInfoTransform()
                .get().setCallBack(new JsonCallBack<BaseResult<CollectResult>>() {

            @Override
            public void doingInThread(BaseResult<CollectResult> baseResult) {
                super.doingInThread(baseResult);
                if (baseResult != null && baseResult.data != null) {
                    CollectResult data = baseResult.data;
                    List<CollectResult.NetCollectBean> user_collect = data.user_collect;
                    if (CollectionUtils.isListNotEmpty(user_collect)) {
                        for (CollectResult.NetCollectBean netCollectBean : user_collect) {
                            data.addComicTraceInfo(netCollectBean);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorType, int code, String msg) {
                super.onFailure(errorType, code, msg);
                if (callback != null) {
                    // A blank message becomes the network-failed string, and any non-blank message
                    // is swapped for the empty-collection string, so the transport text never
                    // reaches the caller.
                    if (TextUtils.isEmpty(msg)) {
                        msg = App.getInstance().getString(R.string.msg_net_test_failed);
                    } else {
                        msg = App.getInstance().getString(R.string.empty_personal_collect_data);
                    }

                    callback.onFail(new Throwable(msg));
                }
            }

            @Override
            public void onSuccess(BaseResult<CollectResult> baseResult) {
                if (callback != null) {
                    if (baseResult != null && baseResult.status == 0) {
                        callback.onSuccess(baseResult.data);
                    } else {
                        String msg = baseResult != null ? baseResult.msg : "";
                        if (TextUtils.isEmpty(msg)) {
                            msg = App.getInstance().getString(R.string.msg_net_test_failed);
                        }
                        callback.onFail(new Throwable(msg));
                    }
                }
            }
        });
    }

    // 是否可以继续收藏更多
    public static boolean canCollectMore() {
        // With no user there is no limit to check, so collecting is allowed.
        UserBean userBean = UserManager.getInstance().getUser();
        if (userBean == null) return true;
        int limitcollect = getCollectLimit();
        // The count is clamped and compared against getCollectLimit, so a limitcollect of 0
        // means the default.
        long collectionCount = getSafeCollectionCount();
        // For example, with limit 100, a count of 99 returns true, and a count of 100 or more,
        // clamped to 100, returns false.
        return collectionCount < limitcollect;

    }

    public static void setCollectTop(final String tag, final ComicCollection comicCollection, final ResultCallback<Boolean> callback) {
        // Sends lid and the current uid. On status 0 the local pin is queued and success is
        // reported right away, before the local write finishes. A non-zero status, a parse
        // exception or a transport failure all yield the same connect-failed message.
        CanOkHttp.getInstance().add("lid", comicCollection.lid).add("uid", UserManager.getInstance().getUid())
                .setCacheType(0)
                .setTag(tag)
                .url(ApiUrls.getUrl("api/v1/comics/set_collect_top")).post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        try {
                            ResultBean responseBody = ChannelUtils.parseResultBean(response);
                            if (responseBody != null && responseBody.status == 0) {
                                updateCollectTopAsync(comicCollection.comic_id, true);
                                if (callback != null) {
                                    callback.onSuccess(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, int subCode, String msg) {
                        super.onFailure(code, subCode, msg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    public static void cancelCollectTop(final String tag, final ComicCollection comicCollection, final ResultCallback<Boolean> callback) {
        // Mirrors setCollectTop but also sends comic_id, and on success queues an unpin of the
        // local row.
        CanOkHttp.getInstance().add("lid", comicCollection.lid).add("comic_id", comicCollection.comic_id).add("uid", UserManager.getInstance().getUid())
                .setCacheType(0)
                .setTag(tag)
                .url(ApiUrls.getUrl("api/v1/comics/cancel_collect_top")).post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        try {
                            ResultBean responseBody = ChannelUtils.parseResultBean(response);
                            if (responseBody != null && responseBody.status == 0) {
                                updateCollectTopAsync(comicCollection.comic_id, false);
                                if (callback != null) {
                                    callback.onSuccess(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, int subCode, String msg) {
                        super.onFailure(code, subCode, msg);
                        if (callback != null) {
                            callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                        }
                    }
                });
    }

    public static void toggleCollectTop(String tag, ComicCollection comicCollection, ResultCallback<Boolean> callback) {
        // Decides from the is_top value of the object passed in, not from the stored row.
        if (comicCollection.is_top) {
            cancelCollectTop(tag, comicCollection, callback);
        } else {
            setCollectTop(tag, comicCollection, callback);
        }
    }

    private static void updateCollectTopAsync(final String comicId, final Boolean isTop) {
        // The write runs on the DB thread, and its boolean result decides whether a change event
        // is raised.
        DBThread.getInstance().submit(() -> updateCollectTopState(comicId, isTop),
                isChanged -> notifyCollectionChanged(isChanged));
    }


    public static void deleteCollection(String comicId) {
        // Deletes by the current user id plus comic id, unlike deleteCollections, which passes the
        // rows themselves.
        ComicCollectionDAO.syncDelete(UserManager.getInstance().getUid(), comicId);
    }

    public static void deleteCollections(List<ComicCollection> comicCollections) {
        ComicCollectionDAO.syncDeleteCollection(comicCollections);
    }

    public static void deleteAllCollections() {
        ComicCollectionDAO.syncDeleteAll(UserManager.getInstance().getUid());

    }

    public static void deleteCollectionTable() {
        ComicCollectionDAO.syncDeleteTable();
    }

    public static void deleteHistories(List<ComicHistory> history) {
        ComicHistoryDAO.syncDeleteHistory(history);
    }

    public static void deleteAllHistories() {
        ComicHistoryDAO.syncDeleteAll(UserManager.getInstance().getUid());
    }

    public static void deleteHistoryTable() {
        ComicHistoryDAO.syncDeleteTable();
    }

    /**
     * 获取所有收藏的数量
     */
    public static long getCollectionCount() {
        // Counts rows for the current user only. getSafeCollectionCount and canCollectMore depend
        // on this value.
        return ComicCollectionDAO.syncGetAllCollectionCount(UserManager.getInstance().getUid());
    }

    public static long getHistoryCount() {
        return ComicHistoryDAO.syncGetAllHistoryCount(UserManager.getInstance().getUid());
    }

    /**
     * 获取指定漫画的收藏
     *
     * @param id 漫画 id
     */
    public static ComicCollection getCollection(String id) {
        return ComicCollectionDAO.syncGetCollection(UserManager.getInstance().getUid(), id);
    }


    public static List<ComicCollection> getCollectionsByIds(List<String> comicIds) {
        return ComicCollectionDAO.syncGetCollectionBean(UserManager.getInstance().getUid(), comicIds);
    }


    /**
     * 获取收藏从 0 到 count 的漫画
     *
     * @param count 个数
     */
    public static List<ComicCollection> getCollections(int count) {
        // Returns at most count rows for the current user, and the sync jobs pass MAX_QUERY_COUNT
        // to mean all.
        return ComicCollectionDAO.syncGetCollections(UserManager.getInstance().getUid(), count);
    }

    public static List<ComicCollection> getCollectionsWithFlag(int limit, boolean needSort) {
        return ComicCollectionDAO.syncGetCollections(UserManager.getInstance().getUid(), limit, needSort);
    }

    public static List<ComicCollection> getCollectionsIgnoreOffline(int limit, boolean needSort) {
        return ComicCollectionDAO.syncGetCollectionsIgnoreOffline(UserManager.getInstance().getUid(), limit, needSort);
    }

    /**
     * 获取指定漫画的阅读历史
     *
     * @param id 漫画 id
     */
    public static ComicHistory getHistory(String id) {
        return ComicHistoryDAO.syncGetHistory(UserManager.getInstance().getUid(), id);
    }

    /**
     * 获取阅读历史从 0 到 count 的漫画
     *
     * @param count 个数
     */
    public static List<ComicHistory> getHistories(int count) {
        return ComicHistoryDAO.syncGetHistory(UserManager.getInstance().getUid(), count);
    }

    public static List<ComicHistory> getHistoriesWithFlag(int limit, boolean needSort) {
        return ComicHistoryDAO.syncGetHistory(UserManager.getInstance().getUid(), limit, needSort);
    }

    public static List<ComicHistory> getHistoriesByIds(List<String> historyIds) {
        return ComicHistoryDAO.syncGetHistoryBean(UserManager.getInstance().getUid(), historyIds);
    }

    public static boolean saveCollection(ComicCollection collection) {
        return ComicCollectionDAO.syncSaveCollection(collection);
    }

    public static void saveCollections(List<ComicCollection> collections) {
        ComicCollectionDAO.syncSaveCollections(collections);
    }

    public static void saveHistories(List<ComicHistory> history) {
        ComicHistoryDAO.syncSaveHistory(history);
    }

    public static boolean saveHistory(ComicHistory history) {
        return ComicHistoryDAO.syncSaveHistory(history);
    }

    public static void setShowAllCartoonCollection(boolean preference) {
        PreferenceUtils.putBoolean(KEY_SHOW_ALL_CARTOON_COLLECTION,
                preference, App.getInstance());
    }

    public static void setShowAllCollection(boolean preference) {
        PreferenceUtils.putBoolean(KEY_SHOW_ALL_COLLECTION,
                preference, App.getInstance());
    }

    public static void trimHistory(int contain) {
        // Keeps the first contain entries in the order the DAO returns them and deletes the rest.
        // For example, 120 rows with contain 100 deletes rows 100 to 119. contain must be
        // non-negative, or subList throws.
        List<ComicHistory> localHistories = getHistories(MAX_QUERY_COUNT);
        if (localHistories.size() > contain) {
            deleteHistories(localHistories.subList(contain, localHistories.size()));
        }
    }

    public static void loadCollectionsAsync(FutureListener<List<ComicCollection>> callback) {
        // Reads up to the collect limit with sorting on the DB thread and hands the list to
        // callback.
        DBThread.getInstance().submit(new Job<List<ComicCollection>>() {
            @Override
            public List<ComicCollection> run() {
                return getCollectionsWithFlag(getCollectLimit(), true);
            }
        }, callback);
    }

    public static List<ComicCollection> getCollectionsByLimit() {
        // Synchronous read capped at the collect limit, using the query without the sort flag.
        return getCollections(getCollectLimit());
    }

    public static boolean isShowAllCartoonCollection() {
        // Defaults to false when the toggle has never been stored.
        return PreferenceUtils.getBoolean(KEY_SHOW_ALL_CARTOON_COLLECTION, false, App.getInstance());
    }

    public static boolean isShowAllCollection() {
        return PreferenceUtils.getBoolean(KEY_SHOW_ALL_COLLECTION, false, App.getInstance());
    }
}
