/*
 * Tracks reward tasks for the logged-in user by combining a server task list with progress stored
 * in a local database. The server list is merged with database rows and grouped by Type into three
 * lists keyed 0, 1 and 2, then kept in an in-memory map. loadTasks serves that map when it is
 * filled; otherwise it shows database rows first and then refreshes from the network. Progress
 * events go through queryTask, which finds a task on the DB thread and records comic progress,
 * then either saves partial progress or posts finishtask to the server. Results are written back
 * to the database and cache, then reported through TaskResultCallback and Intent events posted on
 * EventBus.
 */
package com.welbeno.welsara.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.api.ApiUrls;
import app.api.AppConstants;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.BaseJsonCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.TaskUpDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.TaskFinishBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.model.db.dao.TaskUpBeanDAO;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ServiceLocator;
import org.greenrobot.eventbus.EventBus;
import callback.LoginCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared through getInstance. Holds the grouped task cache and a flag that keeps task-list
 * requests from overlapping.
 */
public class TaskUpManager {

    /**
     * Created on the first getInstance call.
     */
    private static TaskUpManager sInstance;
    /**
     * Set before a task-list request and cleared in onSuccess, onFailure, or when no user with a
     * Uid is found; while it is set, requestTasks returns at once without calling its listener.
     */
    private AtomicBoolean requesting = new AtomicBoolean();
    /**
     * Grouped tasks keyed 0, 1 and 2 as built by groupTasks. It stays null until clearCache runs
     * on the first network result; loadTasks, updateCachedTask and getFinishedTaskAsync read it.
     */
    private Map<Integer, List<TaskUpBean>> mTaskMap;

    /**
     * Compared against task ids in isSpecialTask.
     */
    public static final int SPECIAL_TASK_ID = 4001;
    public static final int SECOND_TASK_ID = 1019;

    public TaskUpManager() {
        getCurrentUser();
    }

    /**
     * Creates the instance on the first call and returns that same object afterward.
     */
    public static TaskUpManager getInstance() {
        if (sInstance == null) {
            sInstance = new TaskUpManager();
        }
        return sInstance;
    }

    /**
     * Read fresh at each call, so every method sees the current login state; the callers treat
     * null as "nobody logged in".
     */
    private UserBean getCurrentUser() {
        return UserManager.getInstance().getUser();
    }

    /**
     * Adds one unit of progress to the task object in place. It runs inside queryTask's DB job and
     * saves nothing itself. It returns unchanged when the task or the user is null, when Status is
     * not 1, or when getTaskStatus reports 1. For a task with Times of at least 1 and a non-empty
     * comic id, it counts distinct comics: Tcomicid holds ids joined by "&", and a repeated id
     * adds nothing. In every other case each call counts.
     */
    private void recordComicProgress(TaskUpBean mTaskBean, String curComicid) {
        if (mTaskBean == null) {
            return;
        }
        long curTime = System.currentTimeMillis() / 1000;
        if (getCurrentUser() == null) {
            return;
        }
        if (mTaskBean.Status != 1) {
            return;
        }
        if (mTaskBean.getTaskStatus(System.currentTimeMillis() / 1000) == 1) {
            return;
        }
        // Example: with Tcomicid "12" and curComicid "34", Tcomicid becomes "12&34" and both
        // NativeCTimes and require_finshed rise by one. A later call with "12" takes the "&"
        // branch, finds the id and changes no counter.
        if (mTaskBean.Times >= 1
                && !TextUtils.isEmpty(curComicid)) {
            // The first comic seen starts the list without a separator.
            if (TextUtils.isEmpty(mTaskBean.Tcomicid)) {
                mTaskBean.Tcomicid = curComicid;
                mTaskBean.NativeCTimes++;
                mTaskBean.require_finshed++;
            } else if (mTaskBean.Tcomicid.contains("&")) {
                if (!Arrays.asList(mTaskBean.Tcomicid.split("&")).contains(curComicid)) {
                    mTaskBean.Tcomicid += "&" + curComicid;
                    mTaskBean.NativeCTimes++;
                    mTaskBean.require_finshed++;
                }
            } else if (!curComicid.equals(mTaskBean.Tcomicid)) {
                mTaskBean.Tcomicid += "&" + curComicid;
                mTaskBean.NativeCTimes++;
                mTaskBean.require_finshed++;
            }
        } else {
            // Without a comic id, or when Times is below 1, every call counts, but only
            // NativeCTimes grows and require_finshed is left as it was.
            mTaskBean.NativeCTimes++;
        }
        // The timestamp is written after both branches, so a repeated comic still refreshes
        // NativeLastTime.
        mTaskBean.NativeLastTime = curTime;
    }

    /**
     * Builds the three-key map that the cache and every listener receive. Keys 0, 1 and 2 are
     * always present, even with empty lists, and tasks of any other Type are dropped. It skips
     * null tasks, reward-video tasks while ads are disabled, Opreate 11 on one specific channel,
     * and, when a user is logged in, tasks that isTaskVisible rejects. With needSave each task is
     * first merged with its local record, and the grouped result then replaces the whole database
     * table.
     */
    private Map<Integer, List<TaskUpBean>> groupTasks(List<TaskUpBean> mTaskBeans, boolean needSave, List<TaskUpBean> listDb) {
        Map<Integer, List<TaskUpBean>> map = new HashMap<>();
        List<TaskUpBean> everyDayList = new ArrayList<>();
        List<TaskUpBean> newerList = new ArrayList<>();
        List<TaskUpBean> achieveList = new ArrayList<>();

        long curTime = System.currentTimeMillis() / 1000;

        // A null or empty input still yields three empty lists.
        if (!CollectionUtils.isListEmpty(mTaskBeans)) {
            int size = mTaskBeans.size();

            for (int i = 0; i < size; i++) {
                TaskUpBean task = mTaskBeans.get(i);
                if (task == null) {
                    continue;
                }
                //屏蔽广告开启时，屏蔽激励视频任务
                if (task.isRewardVideoTask() && AdvertiseManager.getInstance().isAdDisabled()) {
                    continue;
                }

                //更新列中的服务器最新数据
                if (needSave) {
                    // mergeWithLocal removes each matched record from listDb, so each local row is
                    // used at most once and listDb shrinks as the loop runs.
                    task = mergeWithLocal(task, listDb);
                }
                // These filters run after the merge, so a task skipped here is missing from the
                // map and, with needSave, is also gone from the database once the table is
                // rewritten.
                if (task.Opreate == 11 && "huawei".equals(ChannelUtils.getChannel(App.getInstance()))) {
                    continue;
                }
                if (getCurrentUser() != null
                        && !isTaskVisible(task, curTime)) {
                    continue;
                }
                switch (task.Type) {
                    case 0:
                        // Opreate 40 is inserted at the front of the list; if several appear, the
                        // last one seen ends up first.
                        if (40 == task.Opreate) {
                            newerList.add(0, task);
                        } else {
                            newerList.add(task);
                        }
                        break;
                    case 1:
                        everyDayList.add(task);
                        break;
                    case 2:
                        achieveList.add(task);
                        break;
                    default:
                        break;
                }
            }
        }
        map.put(0, newerList);
        map.put(1, everyDayList);
        map.put(2, achieveList);

        if (needSave) {
            // flattenTasks gives null only for an empty map, and this map always has three keys,
            // so saveTasksToDb's own empty check decides whether anything is written.
            List<TaskUpBean> cacheTask = flattenTasks(map);
            saveTasksToDb(cacheTask);
        }
        return map;
    }

    /**
     * Checks only the first task of the list: the result is isRewardReady for that task, and a
     * null or empty list gives false.
     */
    private boolean hasFinishedTaskReward(List<TaskUpBean> taskUpList) {
        if (taskUpList == null || taskUpList.isEmpty()) {
            return false;
        }
        long curTime = System.currentTimeMillis() / 1000;
        int size = taskUpList.size();
        boolean result = false;
        if (size > 0) {
            TaskUpBean taskUp = taskUpList.get(0);
            result = isRewardReady(taskUp, curTime);
        }
        return result;
    }

    /**
     * The result is true exactly when getTaskStatus at currentTime is 3 and either Opreate is not
     * 29 or the clock is inside isEveningWindow. Every branch above reduces to this. Example: an
     * Opreate 29 task with status 3 gives true at 19:30 and false at 23:00. A null task, or any
     * status other than 3, gives false.
     */
    public boolean isRewardReady(TaskUpBean task, long currentTime) {
        if (task == null) {
            return false;
        }
        if (task.Opreate == 24) {
            if (isTaskVisible(task, currentTime)) {
                if (task.getTaskStatus(currentTime) == 3) {
                    return true;
                }
            }
        }
        if (task.getTaskStatus(currentTime) == 3) {
            if (task.Opreate == 25
                    && isJustAfterMidnight()) {
                return true;
            } else {
                if (task.Opreate == 29) {
                    if (isEveningWindow()) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    //过滤任务
    private boolean isTaskVisible(TaskUpBean task, long curTime) {
        // Hides an Opreate 24 task once the user's coins plus diamonds reach
        // AppConstants.TASK_BALANCE_LIMIT, unless its status at curTime is 1. Every other task is
        // visible, and so is every task when no user is logged in.
        if (task.Opreate == 24 && getCurrentUser() != null) {
            if (getCurrentUser().coins + getCurrentUser().diamonds >= AppConstants.TASK_BALANCE_LIMIT) {
                if (task.getTaskStatus(curTime) != 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Posts get_task with the user's identity. transformResult merges a non-empty server list with
     * taskUps (the database rows) and saves it; otherwise it groups taskUps without saving.
     * onTransformResult then refills the cache and reports the result to the listener. Every path
     * that leaves the method after setting the flag clears it, so a later call can start a new
     * request.
     */
    private void requestTasks(String tag, List<TaskUpBean> taskUps, TaskListCallback listener) {
        // A call made while a request is still outstanding is dropped, and its listener is never
        // called.
        if (requesting.get()) {
            return;
        }
        requesting.set(true);
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        UserBean user = UserManager.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.Uid)) {
            // release the flag so the retry after login is not skipped
            requesting.set(false);
            // After login, the callback repeats the whole request with the same tag, rows and
            // listener.
            App.getInstance().requireLogin(new LoginCallback() {
                @Override
                public void onLogin() {
                    requestTasks(tag, taskUps, listener);
                }
            });
            return;
        }

        // The tag is applied only when it is non-empty.
        if (!TextUtils.isEmpty(tag)) {
            canOkHttp.setTag(tag);
        }

        canOkHttp.add("Uid", user.Uid)
                .add("openid", user.openid)
                .add("type", user.type)
                .add("deviceid", ChannelUtils.getDeviceId())
                .add("Version", ToastHelper.getInstance().getVersionName())
                .add("ControllerDisplay", "0")
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("taskapi/v2/task/get_task"))
                .post().setCallBack(new BaseJsonCallBack<BaseResult<List<TaskUpBean>>, Map<Integer, List<TaskUpBean>>>() {
            @Override
            public Map<Integer, List<TaskUpBean>> transformResult(BaseResult<List<TaskUpBean>> listBaseResult) {
                // An empty or missing server list falls back to the local rows, so the listener
                // still gets tasks.
                if (listBaseResult != null && CollectionUtils.isListNotEmpty(listBaseResult.data)) {
                    return groupTasks(listBaseResult.data, true, taskUps);
                } else {
                    return groupTasks(taskUps, false, taskUps);
                }
            }

            @Override
            public void onTransformResult(Map<Integer, List<TaskUpBean>> result) {
                // groupTasks always returns three keys, so this check passes on every result.
                // clearCache also creates the map on first use, which is how mTaskMap becomes
                // non-null.
                if (CollectionUtils.isMapNotEmpty(result)) {
                    clearCache();
                    mTaskMap.putAll(result);
                }
                if (listener != null) {
                    // The label is "netdata" even when the local fallback was used.
                    listener.onTasksLoaded(result, false, "netdata");
                }
            }

            @Override
            public void onSuccess(BaseResult<List<TaskUpBean>> response) {
                requesting.set(false);
                if (response != null) {
                    response.isOk();
                }
            }

            @Override
            public void onFailure(int errorType, int errno, String strMsg) {
                // On failure the listener gets the database rows regrouped but not saved, with
                // hasError set to true.
                requesting.set(false);
                if (listener != null) {
                    listener.onTasksLoaded(groupTasks(taskUps, false, taskUps), true, "network error");
                }
            }
        });
    }

    /**
     * dataSource is one of "cache", "dbdata", "netdata" or "network error" as passed in this
     * class; hasError is true for the database preview and for network failure.
     */
    public interface TaskListCallback {
        void onTasksLoaded(Map<Integer, List<TaskUpBean>> taskMap, boolean hasError, String dataSource);
    }

    /**
     * Posts an Intent object to EventBus subscribers, carrying the task under "intent_bean", when
     * handleResultCallback receives flag 1.
     */
    private void broadcastPartFinish(TaskUpBean taskUp) {
        if (taskUp == null) {
            return;
        }
        Intent notifyIntent = new Intent("ACTION_UP_FINISH_PART_TASK");
        notifyIntent.putExtra("intent_bean", taskUp);
        EventBus.getDefault().post(notifyIntent);
    }

    /**
     * Save all returned tasks into db.
     */
    private void saveTasksToDb(final List<TaskUpBean> allTasks) {
        // Delete and save run in one DB-thread job, in that order, so the table is replaced rather
        // than merged. An empty list leaves it untouched, and no listener is told when the job
        // ends.
        if (isEmptyList(allTasks)) {
            return;
        }
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                deleteAllTasksDb();
                saveTasksDb(allTasks);
                return true;
            }

        }, null);

    }

    public static boolean isEmptyList(List allList) {
        return allList == null || allList.isEmpty();
    }

    /**
     * Concatenates the lists in the map's key iteration order, skipping null or empty ones. It
     * returns null for a null or empty map, which callers catch through isEmptyList.
     */
    private List<TaskUpBean> flattenTasks(Map<Integer, List<TaskUpBean>> taskMap) {
        if (taskMap == null || taskMap.isEmpty()) {
            return null;
        }
        Iterator<Integer> keyIte = taskMap.keySet().iterator();
        List<TaskUpBean> allList = new ArrayList<TaskUpBean>();
        while (keyIte.hasNext()) {
            int key = keyIte.next();
            List<TaskUpBean> sonList = taskMap.get(key);
            if (sonList != null && !sonList.isEmpty()) {
                allList.addAll(sonList);
            }
        }
        return allList;
    }

    /**
     * Copies four progress fields from targetTask into the cached task with the same Id and stops
     * at the first match. The flattened list is new, but its elements are the cached objects
     * themselves, so the change shows up in mTaskMap. It does nothing while the cache is empty.
     */
    private void updateCachedTask(TaskUpBean targetTask) {
        if (targetTask == null) {
            return;
        }
        List<TaskUpBean> allTasks = flattenTasks(mTaskMap);

        // empty anyway. We would not find a task.
        if (isEmptyList(allTasks)) {
            return;
        }
        Iterator<TaskUpBean> iterator = allTasks.iterator();
        while (iterator.hasNext()) {
            TaskUpBean iterate = iterator.next();
            if (iterate == null) {
                continue;
            }
            if (iterate.Id == targetTask.Id) {
                iterate.NativeCTimes = targetTask.NativeCTimes;
                iterate.Ctimes = targetTask.Ctimes;
                iterate.LastTime = targetTask.LastTime;
                iterate.NativeLastTime = targetTask.NativeLastTime;
                break;
            }
        }
    }

    /**
     * flag as passed in this class: 0 or 105 are server statuses for an accepted finish, 1 is
     * partial progress, 2 is an error with a message in extra, and -1 means no task was found,
     * with a null task.
     */
    public interface TaskResultCallback {

        void onResult(TaskUpBean taskUp, TaskFinishBean result, String extra, int flag);
    }

    /**
     * Claims a task whose progress is complete. With no user it asks UserLoginHelper for user info
     * and returns without calling the callback. Otherwise it saves FinishTaskStatus 1 before
     * posting, so the database holds the claim as pending until the server answers. Database
     * updates happen in doingInThread, before onSuccess reports to the callback.
     */
    public void finishTask(final TaskUpBean taskBean, final TaskResultCallback resultCallback) {
        UserBean currentUser = getCurrentUser();
        if (currentUser == null) {
            ServiceLocator.get(UserLoginHelper.class).requestUserInfoByType(null, -1, null);
            return;
        }

        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        taskBean.FinishTaskStatus = 1;
        saveTaskDb(taskBean);
        canOkHttp.add("Uid", getCurrentUser().Uid)
                .add("openid", getCurrentUser().openid)
                .add("type", getCurrentUser().type)
                .add("deviceid", ChannelUtils.getDeviceId())
                .add("Tid", String.valueOf(taskBean.Id))
                .add("Version", ToastHelper.getInstance().getVersionName())
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("taskapi/v2/task/finishtask"))
                .post().setCallBack(new JsonCallBack<BaseResult<TaskFinishBean>>() {
            @Override
            public void doingInThread(BaseResult<TaskFinishBean> result) {
                super.doingInThread(result);
                if (result == null) {
                    // A null result saves the task again unchanged, so FinishTaskStatus stays 1.
                    saveTaskDb(taskBean);
                    return;
                }

                // An accepted claim (status 0 or 105) takes its time from the server, counts one
                // more completion, clears the comic list and time length, and clears the pending
                // mark.
                if (result.status == 0 || result.status == 105) {

                    taskBean.LastTime = result.servicetime;
                    taskBean.Ctimes++;
                    taskBean.Tcomicid = "";
                    taskBean.CTimelength = 0;
                    taskBean.FinishTaskStatus = 0;
                    // For Opreate 24, 25, 26 and 29 both counters are set to Times. Example: with
                    // Times 1 and Ctimes 0, Ctimes becomes 1 after the increment and stays 1.
                    if (needsDailyReset(taskBean)) {
                        taskBean.Ctimes = taskBean.Times;
                        taskBean.NativeCTimes = taskBean.Times;
                    }
                    saveTaskDb(taskBean);
                    // The cache is updated only on an accepted claim, after the save job has been
                    // submitted.
                    updateCachedTask(taskBean);
                } else if (result.status == 100) {
                    // Status 100 removes the local row; onSuccess then reports a failed query with
                    // flag -1.
                    deleteTaskDb(taskBean);
                } else {
                    // Any other status keeps the row with FinishTaskStatus still 1.
                    saveTaskDb(taskBean);
                }
            }

            @Override
            public void onSuccess(BaseResult<TaskFinishBean> response) {
                // Without a callback nothing more happens after the database work in
                // doingInThread.
                if (resultCallback == null) return;
                if (response == null) {
                    if (resultCallback != null) {
                        resultCallback.onResult(taskBean, null, getStringById(R.string.msg_network_error), 2);
                    }
                    return;
                }
                if (response.status == 0 || response.status == 105) {
                    if (resultCallback != null) {
                        // The server status is passed on as flag, so 105 reaches
                        // handleResultCallback, which shows a prompt only for 0 and 2.
                        resultCallback.onResult(taskBean, response.data, null, response.status);
                    }
                } else if (response.status == 100) {
                    if (resultCallback != null) {
                        resultCallback.onResult(null, null, App.getInstance().getString(R.string.msg_task_query_failed), -1);
                    }
                } else {
                    if (resultCallback != null) {
                        resultCallback.onResult(taskBean, null, response.msg, 2);
                    }
                }
            }

            @Override
            public void onFailure(int errorType, int errno, String strMsg) {
                if (resultCallback != null) {
                    resultCallback.onResult(taskBean, null, getStringById(R.string.msg_network_error), 2);
                }
            }
        });
    }

    /**
     * Returns at once when listener is null. When the cache is filled and skipCache is false, it
     * answers synchronously with the cached map. Otherwise it reads the database on the DB thread,
     * sends those rows first as "dbdata" unless skipCache is set, and then always starts a network
     * request that merges with the same rows. On that path the listener can therefore be called
     * twice.
     */
    public void loadTasks(final String tag, final TaskListCallback listener, final boolean skipCache) {
        if (listener == null) {
            return;
        }
        if (mTaskMap == null || mTaskMap.isEmpty() || skipCache) {
            // Not cached yet, or not intented to be cached.
            DBThread.getInstance().submit(new Job<List<TaskUpBean>>() {
                @Override
                public List<TaskUpBean> run() {
                    return loadAllTasksDb();
                }

            }, new FutureListener<List<TaskUpBean>>() {
                @Override
                public void onFutureDone(List<TaskUpBean> dbCached) {
                    if (dbCached != null && !dbCached.isEmpty() && listener != null && !skipCache) {
                        // needSave is false, so no merge happens here and dbCached passes through
                        // unchanged.
                        Map<Integer, List<TaskUpBean>> depositedList = groupTasks(dbCached, false, dbCached);
                        listener.onTasksLoaded(depositedList, true, "dbdata");
                    }
                    // no matter if any data is returned, we will try to reload.
                    reloadTasks(dbCached, tag, listener);
                }

            });
            // If it is cached, simply display the cached version.
        } else if (listener != null) {
            // The live cache map itself is handed out, not a copy.
            listener.onTasksLoaded(mTaskMap, false, "cache");
        }
    }

    /**
     * True only for id 4001.
     */
    public static boolean isSpecialTask(int taskId) {
        return SPECIAL_TASK_ID == taskId;
    }

    private String getStringById(int stringId) {
        return App.getInstance().getApplicationContext().getString(stringId);
    }

    private void reloadTasks(List<TaskUpBean> tasksFromDb, String tag, final TaskListCallback listener) {
        requestTasks(tag, tasksFromDb, listener);
    }

    /**
     * Copies progress that only the device tracks from the local record with the same Id into
     * remoteTask, then reconciles NativeCTimes with the server count. The matched record is
     * removed from local. Example: EveryTimeFinishTask 0 with a server Ctimes of 2 sets
     * NativeCTimes to 2 whatever the device had. A server Ctimes and LastTime of 0 plus a local
     * record from an earlier day reset NativeCTimes, FinishTaskStatus and NativeLastTime to 0.
     */
    private TaskUpBean mergeWithLocal(TaskUpBean remoteTask, List<TaskUpBean> local) {
        TaskUpBean localTask = null;
        if (local != null && !local.isEmpty()) {
            for (int i = 0; i < local.size(); i++) {
                localTask = local.get(i);
                if (remoteTask.Id == localTask.Id) {
                    // The loop breaks right after removal, so the index shift from remove does not
                    // skip any element.
                    local.remove(localTask);
                    break;
                }
                // not found
                localTask = null;
            }

        }
        if (localTask != null) {
            remoteTask.NativeCTimes = localTask.NativeCTimes;
            remoteTask.Tcomicid = localTask.Tcomicid;
            remoteTask.CTimelength = localTask.CTimelength;
            remoteTask.LastUpdateProgressTime = localTask.LastUpdateProgressTime;
            remoteTask.NativeLastTime = localTask.NativeLastTime;
            remoteTask.FinishTaskStatus = localTask.FinishTaskStatus;
            // The mode is read from the local record, not from the server copy.
            if (localTask.EveryTimeFinishTask == 0) {
                if (remoteTask.Ctimes == 0 && remoteTask.LastTime == 0 && localTask.isNewDay()) {
                    // The server is empty, but the local records say that the progress is in
                    // another day.
                    remoteTask.NativeCTimes = 0;
                    remoteTask.FinishTaskStatus = 0;
                    remoteTask.NativeLastTime = 0;
                } else if (remoteTask.Ctimes > 0) {
                    // synchronize the progress
                    remoteTask.NativeCTimes = remoteTask.Ctimes;
                }
            } else if (localTask.EveryTimeFinishTask == 1) {
                // When the server count is 0, local progress survives only if it is from today and
                // still marked pending; otherwise it resets to 0.
                if (remoteTask.Ctimes == 0) {
                    if (localTask.isNewDay() || localTask.FinishTaskStatus == 0) {
                        remoteTask.NativeCTimes = 0;
                    }
                } else {
                    remoteTask.NativeCTimes = remoteTask.Ctimes;
                }
            }
        } else {
            // Without a local record, only EveryTimeFinishTask 1 tasks take the server count;
            // others keep whatever the server sent.
            if (remoteTask.EveryTimeFinishTask == 1) {
                remoteTask.NativeCTimes = remoteTask.Ctimes;
            }
        }

        // The daily-reset Opreates override every branch above and always show as full.
        if (needsDailyReset(remoteTask)) {
            remoteTask.NativeCTimes = remoteTask.Times;
        }
        return remoteTask;
    }

    /**
     * Opreate 24, 25, 26 and 29, used in mergeWithLocal and on an accepted claim in finishTask.
     */
    private boolean needsDailyReset(TaskUpBean task) {
        return task.Opreate == 24
                || task.Opreate == 25
                || task.Opreate == 29
                || task.Opreate == 26;
    }

    /**
     * type is -1 here, so queryTask skips the Opreate-plus-Type lookup.
     */
    public void fetchTaskOfType(int opreate, int taskId) {
        fetchTaskWithCallback("", opreate, -1, taskId);
    }

    public void fetchTaskForComic(String comicId, int opreate, int taskId) {
        fetchTaskWithCallback(comicId, opreate, -1, taskId);
    }

    /**
     * Looks the task up by Opreate alone (id -1) and records no comic.
     */
    public void fetchTaskOfOpreate(int opreate) {
        fetchTaskWithCallback("", opreate, -1, -1);
    }

    /**
     * Routes the query result to handleResultCallback, which shows prompts, toasts or posts events
     * depending on flag.
     */
    public void fetchTaskWithCallback(String tcomicId, int opreate, int type, int id) {
        queryTask(opreate, tcomicId, type, id, new TaskResultCallback() {
            @Override
            public void onResult(TaskUpBean taskUp, TaskFinishBean result, String extra, int flag) {
                handleResultCallback(taskUp, result, extra, flag);
            }
        });
    }

    /**
     * After the table is emptied, it requests the task list with no tag, no rows and no listener.
     * A non-empty server result is then saved fresh, because mergeWithLocal accepts a null local
     * list.
     */
    public void clearTaskDb() {
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                deleteAllTasksDb();
                return true;
            }
        }, new FutureListener<Boolean>() {
            @Override
            public void onFutureDone(Boolean aBoolean) {
                reloadTasks(null, null, null);
            }
        });
    }

    /**
     * Submitted with no listener, so callers never learn whether the save succeeded.
     */
    public static void saveTaskDb(final TaskUpBean taskUp) {
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                return TaskUpBeanDAO.syncSaveTaskUp(taskUp);
            }
        });
    }

    public static void deleteTaskDb(final TaskUpBean taskUp) {
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                return TaskUpBeanDAO.syncDeleteTaskUp(taskUp);
            }
        });
    }

    public void loadTaskByIdAsync(final int id, FutureListener<TaskUpBean> listener) {
        DBThread.getInstance().submit(new Job<TaskUpBean>() {
            @Override
            public TaskUpBean run() {
                return loadTaskById(id);
            }
        }, listener);
    }

    public void loadTaskByOpreateAsync(final int opreate, FutureListener<TaskUpBean> listener) {
        DBThread.getInstance().submit(new Job<TaskUpBean>() {
            @Override
            public TaskUpBean run() {
                return loadTaskByOpreate(opreate);
            }
        }, listener);
    }

    /**
     * Returns the first task of this Opreate that is exactly one distinct comic short of Times,
     * for example require_finshed 2 with Times 3; otherwise null. It runs inside queryTask's DB
     * job.
     */
    private TaskUpBean findNearlyDoneTask(int type) {
        List<TaskUpBean> typeTasks = loadTasksByOpreate(type);
        if (!isEmptyList(typeTasks)) {
            for (TaskUpBean type17Task : typeTasks) {
                if (type17Task == null) {
                    continue;
                }
                if (type17Task.require_finshed + 1 == type17Task.Times) {
                    return type17Task;
                }
            }
        }
        return null;
    }

    /**
     * Creates the map on first use and otherwise empties it, so onTransformResult's putAll
     * replaces the old content.
     */
    private void clearCache() {
        if (mTaskMap == null) {
            mTaskMap = new HashMap<>();
        } else if (!mTaskMap.isEmpty()) {
            mTaskMap.clear();
        }
    }

    /**
     * Finds the task on the DB thread, trying in order: for Opreate 17 a task one step from done;
     * then Opreate plus Type when both are positive; then id; then Opreate alone. Each step runs
     * only while the previous result is null or has a negative Id. The found task gets the comic
     * progress, and handleTaskResult then decides between saving and claiming.
     */
    public void queryTask(final int opreate, final String tcomicid, final int type, final int id, final TaskResultCallback callback) {
        DBThread.getInstance().submit(new Job<TaskUpBean>() {
            @Override
            public TaskUpBean run() {
                TaskUpBean taskUp = null;
                if (opreate == 17) {
                    taskUp = findNearlyDoneTask(opreate);
                }
                if (isInvalidTask(taskUp) && type > 0 && opreate > 0) {
                    taskUp = loadTaskByOpreateType(opreate, type);
                }
                if (isInvalidTask(taskUp) && id > 0) {
                    taskUp = loadTaskById(id);
                }
                if (isInvalidTask(taskUp) && opreate > 0) {
                    taskUp = loadTaskByOpreate(opreate);
                }
                // Progress is applied to the loaded object but not saved here; handleTaskResult
                // saves it or passes it to finishTask.
                recordComicProgress(taskUp, tcomicid);
                if (taskUp == null) {
                    // placeholder marking that no task was found
                    taskUp = new TaskUpBean();
                    // The -1 Id makes isInvalidTask true, so handleTaskResult reports a failed
                    // query instead of receiving null.
                    taskUp.Id = -1;
                }
                return taskUp;
            }
        }, new FutureListener<TaskUpBean>() {
            @Override
            public void onFutureDone(@Nullable TaskUpBean taskUp) {
                handleTaskResult(taskUp, callback);
            }
        });
    }

    /**
     * Looks up by id only: Opreate and type are -1 and no comic is recorded.
     */
    public void fetchTaskAsync(final int taskId, final TaskResultCallback callback) {
        queryTask(-1, "", -1, taskId, callback);
    }

    /**
     * flag 0 and 2 show the finish prompt on the top activity, and flag 1 posts the
     * partial-progress event. Other flags, such as 105 and -1, show nothing for the task. A toast
     * of extra appears only for an Opreate 25 task or for flag 5, so the -1 failure message, which
     * comes with a null task, is not shown here.
     */
    public void handleResultCallback(TaskUpBean taskUp, TaskFinishBean result, String extra, int flag) {
        Activity topActivity = App.getInstance().getActivityCallbacks().getTopActivity();
        if (taskUp != null) {
            switch (flag) {
                case 0:
                    showFinishPrompt(topActivity, taskUp, result, flag);
                    break;
                case 1:
                    broadcastPartFinish(taskUp);
                    break;
                case 2:
                    showFinishPrompt(topActivity, taskUp, result, flag);
                    break;
            }
        }
        if (taskUp != null && taskUp.Opreate == 25 && !TextUtils.isEmpty(extra)) {
            ToastHelper.getInstance().showToast(extra);
        } else if (flag == 5 && !TextUtils.isEmpty(extra)) {
            ToastHelper.getInstance().showToast(extra);
        }
    }

    /**
     * True only strictly between 08:00 and 20:00 local time today; both edges are excluded.
     */
    public boolean isMorningWindow() {
        Calendar minVisible = Calendar.getInstance();
        minVisible.set(Calendar.HOUR_OF_DAY, 8);
        minVisible.set(Calendar.SECOND, 0);
        minVisible.set(Calendar.MINUTE, 0);
        minVisible.set(Calendar.MILLISECOND, 0);
        Calendar maxVisible = Calendar.getInstance();
        maxVisible.set(Calendar.HOUR_OF_DAY, 20);
        maxVisible.set(Calendar.SECOND, 0);
        maxVisible.set(Calendar.MINUTE, 0);
        maxVisible.set(Calendar.MILLISECOND, 0);
        long time = System.currentTimeMillis();
        return minVisible.getTimeInMillis() < time && time < maxVisible.getTimeInMillis();
    }

    /**
     * True only strictly between 18:00 and 22:00 local time today; isRewardReady gates Opreate 29
     * on it.
     */
    public boolean isEveningWindow() {
        Calendar minVisible = Calendar.getInstance();
        minVisible.set(Calendar.HOUR_OF_DAY, 18);
        minVisible.set(Calendar.SECOND, 0);
        minVisible.set(Calendar.MINUTE, 0);
        minVisible.set(Calendar.MILLISECOND, 0);
        Calendar maxVisible = Calendar.getInstance();
        maxVisible.set(Calendar.HOUR_OF_DAY, 22);
        maxVisible.set(Calendar.SECOND, 0);
        maxVisible.set(Calendar.MINUTE, 0);
        maxVisible.set(Calendar.MILLISECOND, 0);
        long time = System.currentTimeMillis();
        return minVisible.getTimeInMillis() < time && time < maxVisible.getTimeInMillis();
    }

    /**
     * Measures seconds since local midnight and accepts 1 to 1799. Example: 00:10 gives 600, which
     * is true; 00:30 gives 1800, which is false.
     */
    public boolean isJustAfterMidnight() {
        Calendar todayMidnight = Calendar.getInstance();
        todayMidnight.set(Calendar.HOUR_OF_DAY, 0);
        todayMidnight.set(Calendar.SECOND, 0);
        todayMidnight.set(Calendar.MINUTE, 0);
        todayMidnight.set(Calendar.MILLISECOND, 0);
        long midnightTime = todayMidnight.getTime().getTime() / 1000;
        long currentTimeStamp = System.currentTimeMillis() / 1000 - midnightTime;
        return currentTimeStamp > 0 && currentTimeStamp < 1800;
    }

    /**
     * Also matches the Id -1 placeholder that queryTask creates.
     */
    public static boolean isInvalidTask(TaskUpBean task) {
        return task == null || task.Id < 0;
    }

    /**
     * Decides what a progress event leads to. An invalid task reports flag -1 with a message. When
     * NativeCTimes or require_finshed has reached Times, it claims through finishTask if
     * ToastHelper.shouldFinishTask allows, and otherwise only saves, with no callback. Below
     * Times, EveryTimeFinishTask 1 claims on every event; other tasks are saved and reported as
     * flag 1. Example: with Times 3, a second event reports 1 and the third claims.
     */
    private void handleTaskResult(TaskUpBean loadedTask, TaskResultCallback callback) {
        if (isInvalidTask(loadedTask)) {
            if (callback != null) {
                callback.onResult(null, null, App.getInstance().getString(R.string.msg_task_query_failed), -1);
            }
            return;
        }
        if (loadedTask.NativeCTimes >= loadedTask.Times || loadedTask.require_finshed >= loadedTask.Times) {
            if (ToastHelper.getInstance().shouldFinishTask()) {
                finishTask(loadedTask, callback);
                return;
            } else {
                saveTaskDb(loadedTask);
            }
        } else {
            if (loadedTask.EveryTimeFinishTask == 1) {
                finishTask(loadedTask, callback);
            } else {
                saveTaskDb(loadedTask);
                if (callback != null) {
                    callback.onResult(loadedTask, null, null, 1);
                }
            }
        }
    }

    /**
     * Passes the same hour as minimum and maximum, so calcTriggerTime's postpone check (maximum
     * greater than minimum) fails. The result is always today at that hour, even when it has
     * already passed.
     */
    public long calcDailyTriggerTime(int hour) {
        return calcTriggerTime(hour, hour);
    }

    /**
     * Calls finishTask whether or not FinishTaskStatus is 1; a null task does nothing.
     */
    public void claimTaskReward(TaskUpBean taskUp, TaskResultCallback callback) {
        if (taskUp != null) {
            if (taskUp.FinishTaskStatus == 1) {
                finishTask(taskUp, callback);
                return;
            }
            finishTask(taskUp, callback);
        }
    }

    /**
     * Always posts ACTION_UP_FINISH_TASK first, even for a null task. Without a live activity it
     * falls back to toasts: flag 0 adds the ACTION_UP_FINISH_AND_RTASKR_TASK event, and flag 2
     * posts ACTION_UP_FINISH_TASK a second time. With a live activity only flag 0 shows the
     * dialog.
     */
    public void showFinishPrompt(Activity activity, TaskUpBean taskUp, TaskFinishBean result, int flag) {
        broadcastTaskFinish(taskUp, "ACTION_UP_FINISH_TASK", flag);
        if (taskUp == null) {
            return;
        }
        boolean isActivityAlive = ActivityUtils.isActivityAlive(activity);
        if (!isActivityAlive) {
            switch (flag) {
                case 0:
                    // The toast is a fixed prefix followed by the task Name.
                    String msg = "主人，您已完成" + taskUp.Name;
                    ToastHelper.getInstance().showToast(msg);
                    broadcastTaskFinish(taskUp, "ACTION_UP_FINISH_AND_RTASKR_TASK", flag);
                    break;
                case 2:
                    String msg2 = "主人，您已完成" + taskUp.Name + "~快去领取!";
                    ToastHelper.getInstance().showToast(msg2);
                    broadcastTaskFinish(taskUp, "ACTION_UP_FINISH_TASK", flag);
                    break;
                default:
                    break;
            }
        } else {
            switch (flag) {
                case 0:
                    String name = activity.getString(R.string.msg_task_complete, taskUp.Name);
                    int coins = taskUp.Coin;
                    // Diamond VIP users see the coin amount doubled, except for Opreate 27: a Coin
                    // of 50 shows as 100.
                    if (UserManager.getInstance().isDiamondsVip() && taskUp.Opreate != 27) {
                        coins *= 2;
                    }
                    String text_small = activity.getString(R.string.msg_task_ingot_increase3, coins);
                    String vip_time = "";
                    int type = 0;
                    // Dialog type starts at 0. A server validity above 0 adds the vip_time line,
                    // swaps the coin text for the ticket text, and sets type 1 when doubling is
                    // available or 2 when it is not. Without validity, type becomes 1 only when
                    // doubling is available.
                    if (result != null) {
                        if (result.getValidity() > 0) {
                            vip_time = activity.getString(R.string.msg_task_complete3, result.getValidity());
                        }
                        if (result.getValidity() > 0) {
                            text_small = activity.getString(R.string.msg_task_video_ticket, result.getTicket_name(), result.getTicket());
                            if (result.isDoubleAvailable()) {
                                type = 1;
                            } else {
                                type = 2;
                            }
                        } else {
                            if (result.isDoubleAvailable()) {
                                type = 1;
                            }
                        }
                    }
                    TaskUpDialog.showIfActivityVisible(activity, name, text_small, taskUp.Id, type, vip_time);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * These helpers call the DAO directly on the calling thread. Inside this class every one of
     * them is invoked from a DBThread job.
     */
    public static void deleteAllTasksDb() {
        TaskUpBeanDAO.syncDeleteTable();
    }

    public static List<TaskUpBean> loadAllTasksDb() {
        return TaskUpBeanDAO.syncGetAllTaskUp();
    }

    public static TaskUpBean loadTaskById(int id) {
        return TaskUpBeanDAO.syncGetTaskUpById(id);
    }

    public static TaskUpBean loadTaskByOpreate(int id) {
        return TaskUpBeanDAO.syncGetTaskUpByTopreate(id);
    }

    public static TaskUpBean loadTaskByOpreateType(int opreate, int type) {
        return TaskUpBeanDAO.syncGetTaskUpByTopreateType(opreate, type);
    }

    public static void saveTasksDb(List<TaskUpBean> taskUps) {
        TaskUpBeanDAO.syncSaveTaskUp(taskUps);
    }

    public static List<TaskUpBean> loadTasksByOpreate(int id) {
        return TaskUpBeanDAO.syncSelectTaskUpByTopreate(id);
    }

    /**
     * Returns the epoch milliseconds of minVisibleHour:00 today, or tomorrow once the current time
     * is past maxVisibleHour:00 today. The move to tomorrow applies only when maxVisibleHour is
     * non-negative and greater than minVisibleHour. Example: with 8 and 20 it returns tomorrow
     * 08:00 at 21:00, but today 08:00 at 15:00, a time already past.
     */
    public long calcTriggerTime(final int minVisibleHour, final int maxVisibleHour) {
        boolean postpone = false;
        if (maxVisibleHour >= 0 && maxVisibleHour > minVisibleHour) {
            Calendar maxVisible = Calendar.getInstance();
            maxVisible.set(Calendar.HOUR_OF_DAY, maxVisibleHour);
            maxVisible.set(Calendar.SECOND, 0);
            maxVisible.set(Calendar.MINUTE, 0);
            maxVisible.set(Calendar.MILLISECOND, 0);
            if (System.currentTimeMillis() > maxVisible.getTimeInMillis()) {
                postpone = true;
            }
        }
        Calendar targetTime = Calendar.getInstance();
        if (postpone) {//以最小时间为准
            targetTime.add(Calendar.DATE, 1);
        }
        targetTime.set(Calendar.HOUR_OF_DAY, minVisibleHour);
        targetTime.set(Calendar.SECOND, 0);
        targetTime.set(Calendar.MINUTE, 0);
        targetTime.set(Calendar.MILLISECOND, 0);
        return targetTime.getTimeInMillis();
    }

    /**
     * The flag is always stored under the key "ACTION_UP_FINISH_TASK", whatever action is used.
     */
    public void broadcastTaskFinish(TaskUpBean taskUp, String action, int flag) {
        Intent notifyIntent = new Intent(action);
        notifyIntent.putExtra("intent_bean", taskUp);
        notifyIntent.putExtra("ACTION_UP_FINISH_TASK", flag);
        EventBus.getDefault().post(notifyIntent);
    }

    /**
     * With an empty cache the answer comes from the database on the DB thread; otherwise the
     * listener is called synchronously on the calling thread. In both cases the Boolean reflects
     * only the first task, through hasFinishedTaskReward.
     */
    public void getFinishedTaskAsync(final FutureListener listener) {
        if (mTaskMap == null || mTaskMap.isEmpty()) {
            DBThread.getInstance().submit(new Job<Boolean>() {
                @Override
                public Boolean run() {
                    List<TaskUpBean> taskUpList = TaskUpManager.loadAllTasksDb();
                    return hasFinishedTaskReward(taskUpList);
                }
            }, listener);
        } else {
            // The first task is the first one in the map's key iteration order.
            List<TaskUpBean> tasks = flattenTasks(mTaskMap);
            if (listener != null) {
                listener.onFutureDone(hasFinishedTaskReward(tasks));
            }
        }
    }

    /**
     * Requests a doubled reward for the task id and does nothing when no user is logged in. Status
     * 0 shows a toast and posts NOVEL_EVENT_USER_REFRESH so user data can be refreshed. Any other
     * result shows the server message, or a fallback text when the body is null.
     */
    public void doubleReward(final int taskId) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        if (getCurrentUser() == null) {
            return;
        }
        canOkHttp.add("Uid", getCurrentUser().Uid)
                .add("openid", getCurrentUser().openid)
                .add("type", getCurrentUser().type)
                .add("deviceid", ChannelUtils.getDeviceId())
                .add("Tid", Integer.valueOf(taskId))
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("taskapi/v2/task/double"))
                .add("Version", ToastHelper.getInstance().getVersionName())
                .post().setCallBack(new JsonCallBack<ResultBean>() {
            @Override
            public void onSuccess(ResultBean objResult) {
                if (objResult != null && objResult.status == 0) {
                    if (objResult.status == 0) {
                        ToastHelper.getInstance().showToast(R.string.txt_reward_double);
                        Intent mIntent = new Intent("NOVEL_EVENT_USER_REFRESH");
                        EventBus.getDefault().post(mIntent);
                    }
                } else {
                    ToastHelper.getInstance().showToast(objResult != null ? objResult.msg : getStringById(R.string.text_receive_double));
                }
            }

            @Override
            public void onFailure(int errorType, int errno, String strMsg) {
                // Transport failures always show the generic network error toast.
                ToastHelper.getInstance().showToast(getStringById(R.string.msg_network_error));
            }
        });
    }

}
