/*
 * Keeps a per-comic, per-user record of character-group info plus one shared policy object, both
 * filled from the server and persisted locally. Infos live in two maps under infoLock: remote
 * entries (dataType 1) and local entries (dataType 2). requestInfo starts two asynchronous paths:
 * a database read on the DB thread and a network fetch, and both feed storeInfo. Readers get
 * entries only when the stored uid matches, otherwise an empty item. The policy is fetched lazily
 * by getPolicy, with a bounded number of attempts, and is kept in memory and in the user ACache.
 */
package com.welbeno.welsara.icartoon.common.logic;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.event.EventLoadComicGroupCharacterFinish;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.UserCharacterGroupInfo;
import com.welbeno.welsara.icartoon.model.UserCharacterGroupPolicy;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.UserCharacterGroupBean;
import com.welbeno.welsara.icartoon.model.db.dao.UserCharacterGroupDao;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.ApiUrls;

public class UserCharacterGroupManager {

    /**
     * Guarded by policyLock; stays null until setPolicy runs, and while null each getPolicy call
     * tries a fetch.
     */
    private UserCharacterGroupPolicy policy;

    private final Object infoLock = new Object();
    /**
     * Both maps are keyed by comic id and must only be touched while holding infoLock.
     */
    private final HashMap<String, UserCharacterGroupInfo> localInfos = new HashMap<>();
    private final HashMap<String, UserCharacterGroupInfo> remoteInfos = new HashMap<>();

    private final Object policyLock = new Object();

    /**
     * Counts remaining fetchPolicy attempts and is reset by reloadPolicy and clearAll; maxRetries
     * is a compile-time constant, so it may be read here before its declaration.
     */
    private int retriesLeft = maxRetries;
    private final static int maxRetries = 2;

    /**
     * Set before a policy request is sent and cleared in both callbacks, so fetchPolicy skips
     * calls while a request is running.
     */
    private final AtomicBoolean policyLoading = new AtomicBoolean(false);

    /**
     * Comic ids with an info request running; ids are added by requestInfo and removed in either
     * fetch callback.
     */
    private final CopyOnWriteArrayList<String> pendingComicIds = new CopyOnWriteArrayList<>();

    // UserCharacterGroupInfo 数据 start

    private void storeInfo(String comicId, UserCharacterGroupInfo info) {
        synchronized (infoLock) {
            // Null, empty or id-less input is dropped; an info whose dataType is neither 1 nor 2
            // is also ignored by both branches below.
            if (TextUtils.isEmpty(comicId) || info == null || info.isEmpty()) return;
            if (1 == info.getDataType()) {
                UserCharacterGroupInfo old = remoteInfos.get(comicId);
                // Source type 1 marks a database record and 2 a server response; if the server
                // result is stored first, a database record for the same comic that arrives later
                // is rejected here.
                if (old != null && 1 == info.getInfoSourceType() && 2 == old.getInfoSourceType()) {
                    // 避免用旧的数据覆盖新的数据
                    return;
                } else {
                    remoteInfos.put(comicId, info);
                }
            }
            if (2 == info.getDataType()) {
                localInfos.put(comicId, info);
            }
        }
    }

    private void removeInfo(String comicId) {
        if (TextUtils.isEmpty(comicId)) return;
        synchronized (infoLock) {
            remoteInfos.remove(comicId);
            localInfos.remove(comicId);
        }
    }

    /**
     * Returns the remote entry only when its uid equals the given uid (Objects.equals also matches
     * two nulls); otherwise returns an empty item, never null.
     */
    @NonNull
    private UserCharacterGroupInfo findRemoteInfo(String uid, String comicId) {
        synchronized (infoLock) {
            UserCharacterGroupInfo remoteInfo = remoteInfos.get(comicId);
            if (remoteInfo != null && !Objects.equals(uid, remoteInfo.getUid())) {
                remoteInfo = null;
            }
            return remoteInfo == null ? UserCharacterGroupInfo.emptyItem() : remoteInfo;
        }
    }

    @NonNull
    private UserCharacterGroupInfo findAnyInfo(String uid, String comicId) {
        synchronized (infoLock) {
            UserCharacterGroupInfo info = null;
            UserCharacterGroupInfo localInfo = localInfos.get(comicId);
            // An invalid local entry is evicted from memory only; its database row is left for
            // loadFromDb to clear.
            if (localInfo != null && localInfo.isCurrentInvalid()) {
                localInfos.remove(comicId);
            } else {
                info = localInfo;
            }
            if (info == null) {
                info = remoteInfos.get(comicId);
            }
            // The uid check applies only to the chosen entry: a valid local entry for uid A makes
            // a request for uid B return empty, even if the remote entry belongs to B.
            if (info != null && !Objects.equals(uid, info.getUid())) {
                info = null;
            }
            return info == null ? UserCharacterGroupInfo.emptyItem() : info;
        }
    }

    private void fetchRemoteInfo(String uid, String comicId) {
        // Sends a GET with the comic id as cid and cache type 0; both callbacks remove the id from
        // pendingComicIds so that a later requestInfo can fetch it again.
        CanOkHttp.getInstance().setCacheType(0)
                .url(ApiUrls.buildSecureUrl("userapi/user/v2/get_base_chapter_pay_form"))
                .add("cid", comicId)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<UserCharacterGroupInfo>>() {
                    @Override
                    public void onFailure(int statusCode, int errorType, String errorMsg) {
                        super.onFailure(statusCode, errorType, errorMsg);
                        pendingComicIds.remove(comicId);
                    }

                    @Override
                    public void onSuccess(BaseResult<UserCharacterGroupInfo> result) {
                        pendingComicIds.remove(comicId);
                        if (result == null) {
                            return;
                        }
                        // Status 1037 wipes both database record kinds and both in-memory entries
                        // for this comic, and no finish event is posted.
                        if (1037 == result.status) {
                            clearCurrentInDb(uid, comicId);
                            clearRealInDb(uid, comicId);
                            removeInfo(comicId);
                            return;
                        }
                        UserCharacterGroupInfo data = result.getData();
                        // A response whose user_group_id is -10 is discarded without storing
                        // anything.
                        if (data != null && data.user_group_id == -10) {
                            return;
                        }
                        if (data != null && result.isOk()) {
                            // Stamping dataType 1 and source type 2 sends the entry into
                            // remoteInfos and protects it from older database records; the finish
                            // event is posted only on this path.
                            data.setUid(uid);
                            data.setComic_id(comicId);
                            data.setLastUpdateTime(System.currentTimeMillis());
                            data.setDataType(1);
                            data.setInfoSourceType(2);
                            storeInfo(comicId, data);
                            saveToDb(data.trans2DbBean());
                            //有数据了,发送加载完成事件
                            EventBus.getDefault().post(EventLoadComicGroupCharacterFinish.newEvent(comicId));
                        }
                    }
                });
    }
    // UserCharacterGroupInfo 数据 end

    // UserCharacterGroupPolicy 数据 start

    public void reloadPolicy() {
        // Restores the full attempt budget before fetching, but if a request is already running,
        // fetchPolicy returns without sending a new one.
        retriesLeft = maxRetries;
        fetchPolicy();
    }

    /**
     * Null is ignored. Memory is updated at once, and the cache write under its key runs later on
     * ThreadPool; the job's return value is not used.
     */
    public void savePolicy(UserCharacterGroupPolicy policy) {
        if (policy != null) {
            setPolicy(policy);
            ThreadPool.getInstance().submit(new Job<Boolean>() {

                @Override
                public Boolean run() {
                    ACache cache = ChannelUtils.getUserCache(App.getInstance().getApplicationContext());
                    if (cache != null) {
                        cache.put("user_group_character_group_policy", policy);
                    }
                    return false;
                }
            });
        }
    }

    public void setPolicy(@NonNull UserCharacterGroupPolicy policy) {
        synchronized (policyLock) {
            this.policy = policy;
        }
    }

    /**
     * Clears only the database current records for the current uid; the in-memory maps are left
     * unchanged.
     */
    public void clearCurrentRecord(String comicId) {
        if (TextUtils.isEmpty(comicId)) return;
        clearCurrentInDb(UserManager.getInstance().getUid(), comicId);
    }

    public void clearAll() {
        synchronized (infoLock) {
            localInfos.clear();
            remoteInfos.clear();
            // The stored policy is not cleared here, only the info maps, the in-flight ids and the
            // attempt counter.
            pendingComicIds.clear();
            retriesLeft = maxRetries;
        }
    }

    // UserCharacterGroupPolicy 数据 end

    public void promoteToLocal(String comicId) {
        // Copies the remote entry as a dataType 2 clone, so later changes to the local entry do
        // not alter the remote one; no uid check is made, and an absent or empty remote entry
        // makes this a no-op.
        synchronized (infoLock) {
            UserCharacterGroupInfo remoteInfo = remoteInfos.get(comicId);
            if (!UserCharacterGroupInfo.isNotEmpty(remoteInfo)) return;
            UserCharacterGroupInfo localInfo = remoteInfo.clone();
            localInfo.setDataType(2);
            localInfos.put(comicId, localInfo);
            saveToDb(localInfo.trans2DbBean());
        }
    }

    public void removeLocalInfo(String comicId) {
        synchronized (infoLock) {
            UserCharacterGroupInfo local = localInfos.get(comicId);
            // clearCurrentRecord only submits a database job, so calling it while holding infoLock
            // does not block on the database.
            if (UserCharacterGroupInfo.isNotEmpty(local)) {
                localInfos.remove(comicId);
                clearCurrentRecord(comicId);
            }
        }
    }

    /**
     * Never returns null; while no policy is set it starts a fetch and returns an empty
     * placeholder, so early callers see an empty policy until the response arrives.
     */
    @NonNull
    public UserCharacterGroupPolicy getPolicy() {
        synchronized (policyLock) {
            if (policy == null) {
                fetchPolicy();
                return UserCharacterGroupPolicy.emptyItem();
            }
            return policy;
        }
    }

    /**
     * Order matters: the id is marked pending before the asynchronous work starts, so repeat calls
     * for the same comic are skipped until a fetch callback removes it. The database and network
     * results may reach storeInfo in either order.
     */
    public void requestInfo(String comicId) {
        if (TextUtils.isEmpty(comicId)) {
            return;
        }
        if (pendingComicIds.contains(comicId)) {
            return;
        }
        pendingComicIds.add(comicId);
        String uid = UserManager.getInstance().getUid();
        loadFromDb(uid, comicId);
        fetchRemoteInfo(uid, comicId);

        getPolicy();
    }

    public void fetchPolicy() {
        if (policyLoading.get()) {
            return;
        }
        // Attempts are used up on success as well as failure; with maxRetries 2, a third call
        // returns without a request until reloadPolicy or clearAll resets the counter.
        if (retriesLeft <= 0) {
            return;
        }
        policyLoading.set(true);
        retriesLeft--;
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/chapter_pay_form/get_config")).get()
                .setCallBack(new JsonCallBack<BaseResult<UserCharacterGroupPolicy>>() {
                    @Override
                    public void onFailure(int statusCode, int errorType, String errorMsg) {
                        super.onFailure(statusCode, errorType, errorMsg);
                        policyLoading.set(false);
                    }

                    @Override
                    public void onSuccess(BaseResult<UserCharacterGroupPolicy> result) {
                        if (result != null) {
                            // savePolicy drops null data, so a response without data leaves the
                            // policy unset and later getPolicy calls may retry.
                            savePolicy(result.getData());
                        }
                        policyLoading.set(false);
                    }
                });
    }

    private UserCharacterGroupManager() {
    }

    // 本地数据处理 start

    private void saveToDb(UserCharacterGroupBean bean) {
        // Inserts on DBThread, so the caller returns before the row is written.
        DBThread.getInstance().submit(new Job<Object>() {

            @Override
            public Object run() {
                UserCharacterGroupDao.insertUserCharacterGroupBean(bean);
                return null;
            }
        });
    }

    /**
     * Any error from the delete is swallowed, and the caller gets no signal.
     */
    private void clearCurrentInDb(String uid, String comicId) {
        DBThread.getInstance().submit(new Job<Object>() {

            @Override
            public Object run() {
                try {
                    UserCharacterGroupDao.clearAllCurrentBean(uid, comicId);
                } catch (Throwable ignore) {
                }
                return null;
            }
        });
    }

    private void clearRealInDb(String uid, String comicId) {
        DBThread.getInstance().submit(new Job<Object>() {

            @Override
            public Object run() {
                try {
                    UserCharacterGroupDao.clearAllRealBean(uid, comicId);
                } catch (Throwable ignore) {
                }
                return null;
            }
        });
    }

    public static UserCharacterGroupManager getInstance() {
        return UserCharacterGroupManager.SingletonHolder.getInstance();
    }

    /**
     * The instance is created when this holder class is first initialised, which happens on the
     * first getInstance call.
     */
    private static class SingletonHolder {
        private static final UserCharacterGroupManager instance = new UserCharacterGroupManager();

        private static UserCharacterGroupManager getInstance() {
            return instance;
        }
    }

    /**
     * On the DB thread, reads the type 1 record and then the type 2 record; an exception in the
     * first read also skips the second because both share one try block.
     */
    private void loadFromDb(String uid, String comicId) {
        DBThread.getInstance().submit(new Job<Object>() {

            @Override
            public Object run() {
                try {
                    loadRemoteRecord();
                    loadLocalRecord();
                } catch (Throwable ignore) {
                }
                return new Object();
            }

            private void loadLocalRecord() {
                UserCharacterGroupInfo info = UserCharacterGroupInfo.transFromDbBean(UserCharacterGroupDao.syncGetUserCharacterGroupDaoByTypeItem(uid, comicId, 2));
                // An invalid local record is deleted through a separate DB job and is not stored
                // in memory.
                if (info != null && info.isCurrentInvalid()) {
                    clearCurrentInDb(uid, comicId);
                    info = null;
                }
                if (info != null) {
                    info.setInfoSourceType(1);
                    storeInfo(comicId, info);
                }
            }

            private void loadRemoteRecord() {
                UserCharacterGroupInfo info = UserCharacterGroupInfo.transFromDbBean(UserCharacterGroupDao.syncGetUserCharacterGroupDaoByTypeItem(uid, comicId, 1));
                if (info != null) {
                    info.setInfoSourceType(1);
                    storeInfo(comicId, info);
                }
            }
        });
    }

    // 本地数据处理 end

    @NonNull
    public UserCharacterGroupInfo getCurrentRemoteInfo(String comicId) {
        // Resolves the current uid at call time, so after a user switch, entries stored for the
        // previous uid come back empty.
        return getRemoteInfoOf(UserManager.getInstance().getUid(), comicId);
    }

    @NonNull
    public UserCharacterGroupInfo getRemoteInfoOf(String uid, String comicId) {
        return findRemoteInfo(uid, comicId);
    }

    @NonNull
    public UserCharacterGroupInfo getCurrentAnyInfo(String comicId) {
        return getAnyInfoOf(UserManager.getInstance().getUid(), comicId);
    }

    @NonNull
    public UserCharacterGroupInfo getAnyInfoOf(String uid, String comicId) {
        return findAnyInfo(uid, comicId);
    }
}
