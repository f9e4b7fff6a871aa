/*
 * Runs the task and welfare screen. loadTasks asks TaskUpManager for task lists keyed by integer
 * and passes them to the view. When it is a refresh and the adapter is empty, it also fetches the
 * welfare list over HTTP. Taps go through claimTask: for statuses -1 and 2 it routes to a screen
 * via handleTaskClick, and for status 3 it calls finishTask and acts on the result code. Flags
 * such as refreshOnResume, novelRefreshPending, pendingSubscribeTaskType and marketDialogShown are
 * set when the user leaves for another screen. The public methods the view calls on return consume
 * them. EventBus registration in onViewAttached and unregistration in onDestroy bracket onCanBus,
 * which reloads tasks on login and task-finish broadcasts.
 */
package com.welbeno.welsara.task;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.classify.ClassifyActivity;
import com.welbeno.welsara.comment.CommentActivity;
import com.welbeno.welsara.common.IntentExtras;
import com.welbeno.welsara.icartoon.adsdk.AdController;
import com.welbeno.welsara.icartoon.adsdk.AdResultListener;
import com.welbeno.welsara.icartoon.common.logic.ClipboardHelper;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.MarketPkgBean;
import com.welbeno.welsara.icartoon.model.TaskFinishBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountActivity;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.dialog.MarketPkgDialog;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.login.UserConstellationPickActivity;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.personal.PersonalEditActivity;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.welbeno.welsara.task.bean.DataWelfares;
import com.cytatro.utils.AppUtils;
import com.cytatro.utils.ParseUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.ServiceLocator;
import app.api.ApiUrls;
import com.cytatro.utils.LogUtils;
import callback.DataCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All view access goes through getView(). Asynchronous callbacks check isViewAttached() first,
 * because they may arrive after the screen is gone.
 */
public class TaskPresenter extends IPresenter<TaskWelfareView> {

    /**
     * Request codes for activity starts. REQUEST_CODE_LOGIN is also the code
     * handleNotificationTask passes when opening notification settings, and REQUEST_CODE_WEB is
     * used by openWebTask.
     */
    public static final int REQUEST_CODE_LOGIN = 1001;
    public static final int REQUEST_CODE_WEB = 1002;

    /**
     * Created lazily by ensureTaskTimer and reset in onDestroy only if it was ever created.
     */
    private AdController taskTimer;
    /**
     * Set when the user is sent to the classify screen or a comic. refreshIfPending consumes it
     * with a forced task reload.
     */
    private boolean refreshOnResume = false;
    /**
     * True while a welfare request is in flight, so extra loadWelfares calls are dropped. Both the
     * success and failure callbacks clear it.
     */
    private AtomicBoolean welfareLoading = new AtomicBoolean();
    /**
     * Set when a market package is picked. reportLongStay uses it together with
     * marketDialogShownTime to report type 11 once, after more than ten seconds.
     */
    private boolean marketDialogShown;
    private long marketDialogShownTime;
    /**
     * Only a case 42 click leaves this true, since every handleTaskClick clears it first.
     * refreshOnNovelUserRefresh consumes it.
     */
    private boolean novelRefreshPending;
    /**
     * Result of AppUtils.openWeChat. onWechatResumed reports a subscribe task only while this is
     * true.
     */
    private boolean wechatInstalled;
    /**
     * Reset to 0 by onWechatResumed once the matching task has been reported.
     */
    private int pendingSubscribeTaskType; // 37 or 39 or 0
    /**
     * Makes reportInitialTasks run once. ACTION_LOGIN clears it so a new login reports again.
     */
    private boolean taskLoaded;

    /**
     * Returns true only when getDiffInterceptTime() is negative. A value of 0 or more shows a
     * toast with getInterceptTime() and returns false. A null bean or a detached view returns
     * false with no toast.
     */
    private boolean isInterceptTimeUp(TaskUpBean taskUpBean) {
        if (taskUpBean == null || !isViewAttached()) {
            return false;
        }
        long isFree = taskUpBean.getDiffInterceptTime();
        if (isFree >= 0) {
            ToastHelper.getInstance().showToast(getView().getActivity().getString(R.string.txt_adv_video_intercept_time, taskUpBean.getInterceptTime()));
            return false;
        }
        return true;
    }

    /**
     * 首次加载任务后，上报一次初始任务
     */
    private void reportInitialTasks() {
        // Guard so the reports below are sent once per load cycle rather than on every list
        // refresh.
        if (taskLoaded) {
            return;
        }
        taskLoaded = true;
        // Type 23 is always reported. The others depend on login and on isMkxqUser: types 4 or 35
        // and 34. Each call passes -1 for the id argument.
        TaskUpManager.getInstance().fetchTaskOfType(23, -1);
        if (UserManager.getInstance().isLoggedIn()) {
            if (UserManager.getInstance().isMkxqUser()) {
                TaskUpManager.getInstance().fetchTaskOfType(4, -1);
            } else {
                TaskUpManager.getInstance().fetchTaskOfType(35, -1);
                TaskUpManager.getInstance().fetchTaskOfType(34, -1);
            }
        }
    }

    private void handleNotificationTask() {
        if (!isViewAttached()) {
            return;
        }
        // If notifications are already on, type 31 is reported with id 1019 at once. Otherwise
        // only the settings screen opens, and tryReportNotificationTask can repeat this check
        // later.
        if (AppUtils.isNotificationEnabled(getView().getActivity())) {
            TaskUpManager.getInstance().fetchTaskOfType(31, 1019);
        } else {
            AppUtils.openNotificationSettings(getView().getActivity(), REQUEST_CODE_LOGIN);
        }
    }

    /**
     * 刷新时，如果列表为空则拉取福利数据
     */
    private void refreshWelfaresIfNeeded(boolean refresh) {
        // Welfares are fetched only on an explicit refresh and only when the adapter shows
        // nothing, so existing welfare rows are not reloaded each time.
        if (refresh && isViewAttached() && getView().isAdapterEmpty()) {
            loadWelfares();
        }
    }

    /**
     * Dispatches on Opreate. Many branches open the login dialog for signed-out users instead of
     * the target screen. Branches that lead somewhere task progress can change set refreshOnResume
     * or another pending flag, so the list reloads when the user returns.
     */
    private void handleTaskClick(TaskUpBean taskUpBean) {
        // Cleared first so that only a case 42 click leaves the novel refresh pending.
        novelRefreshPending = false;
        switch (taskUpBean.Opreate) {
            case 0:
            case 1:
            case 2:
            case 34: {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(getView().getActivity());
                } else {
                    ComicUtils.startActivityForResult(null, getView().getActivity(),
                            new Intent(getView().getActivity(), PersonalEditActivity.class), 101);
                }
                break;
            }
            case 4: {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(getView().getActivity(), 1);
                } else {
                    Intent intent = new Intent(getView().getActivity(), BindUserAccountEdtActivity.class);
                    intent.putExtra("intent_goto", 0);
                    ComicUtils.startActivity(null, getView().getActivity(), intent);
                }
                break;
            }
            case 5:
            case 6:
            case 7:
            case 35: {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(getView().getActivity());
                } else {
                    Intent intent = new Intent(getView().getActivity(), BindUserAccountActivity.class)
                            .putExtra("intent_bean", UserManager.getInstance().getUser());
                    ComicUtils.startActivity(null, getView().getActivity(), intent);
                }
                break;
            }
            case 8: {
                // Type 2 opens a comic from reading history. Any other type opens the classify
                // screen and marks the list for reload on return.
                if (taskUpBean.Type == 2) {
                    openReadingHistory();
                } else {
                    ClassifyActivity.startActivity(getView().getActivity(), false, true);
                    refreshOnResume = true;
                }
                break;
            }
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 18:
            case 20:
                openReadingHistory();
                break;
            case 11:
                showMarketPkgDialog();
                break;
            case 12:
            case 32:
            case 33:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(getView().getActivity());
                } else {
                    openReadingHistory();
                }
                break;
            case 17:
                ClassifyActivity.startActivity(getView().getActivity(), false, true);
                refreshOnResume = true;
                break;
            case 21:
                ToastHelper.getInstance().showToast(R.string.task_msg_rank);
                break;
            case 22:
                RechargeActivity.startActivity(getView().getActivity());
                break;
            case 27:
            case 28: {
                // The view's task row is updated only once the intercept time has passed.
                // Otherwise isInterceptTimeUp has already shown the waiting toast.
                if (isInterceptTimeUp(taskUpBean)) {
                    getView().updateTask(taskUpBean);
                }
                break;
            }
            case 30:
            case 37: {
                // Both Opreate 30 and 37 record 37, so onWechatResumed reports type 37 for either.
                pendingSubscribeTaskType = 37;
                openWechatSubscribe(getView().getActivity().getString(R.string.wechat_subscription_saman));
                break;
            }
            case 31:
                handleNotificationTask();
                break;
            case 36: {
                RechargeVIPActivity.startActivity(getView().getActivity());
                break;
            }
            case 38:
                openCommentHistory();
                break;
            case 39: {
                pendingSubscribeTaskType = 39;
                openWechatSubscribe(getView().getActivity().getString(R.string.wechat_subscription_dream_works));
                break;
            }
            case 40:
                openConstellationPick(taskUpBean);
                break;
            case 41:
                openWebTask(taskUpBean);
                break;
            case 42:
                WebActivity.startActivity(getView().getActivity(), null,
                        IntentExtras.obtain().setWebUrl("tisamanapp://goto?page=novel_reading_ju_li").build());
                // After the web page opens, the fall-through also opens the home shelves.
                // refreshOnNovelUserRefresh later reloads tasks and posts NOVEL_EVENT_USER_REFRESH
                // on the bus.
                novelRefreshPending = true;
                // 没有 break，继续执行下一个分支
            case 43:
                ComicNavigator.startHomeShelves(getView().getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Signed-in users get the constellation picker with the task bean. Others get the login dialog
     * started with argument 0.
     */
    private void openConstellationPick(TaskUpBean taskUpBean) {
        if (UserManager.getInstance().isLoggedIn()) {
            UserConstellationPickActivity.startWithBean(getView().getActivity(), taskUpBean);
        } else {
            LoginDialogFragment.start(getView().getActivity(), 0);
        }
    }

    private void showMarketPkgDialog() {
        if (!isViewAttached()) {
            return;
        }
        // A null or empty package list shows a toast instead of the dialog.
        List<MarketPkgBean> pkglist = ToastHelper.getInstance().getMarketPkgList(getView().getActivity());
        if (pkglist == null || pkglist.isEmpty()) {
            ToastHelper.getInstance().showToast(R.string.task_msg_market);
        } else {
            new MarketPkgDialog(getView().getActivity(), pkglist)
                    .setOnPkgSelectListener(new MarketPkgDialog.PkgSelectListener() {
                        @Override
                        public void onSelected() {
                            // The time is taken when a package is selected, not when the dialog
                            // opens, so reportLongStay measures from the selection.
                            marketDialogShown = true;
                            marketDialogShownTime = System.currentTimeMillis();
                        }
                    })
                    .show();
        }
    }

    private void ensureTaskTimer() {
        if (taskTimer == null) {
            // Only callbacks with adFormat 3 are handled, which matches the index startTaskTimer
            // starts at. The callback's index goes to onAdStatusChanged as the task id, and
            // startTaskTimer sets it from the week task's Id.
            taskTimer = AdController.create().setCallback(new AdResultListener() {
                @Override
                public void onResult(int adFormat, boolean cancel, int index, String msg) {
                    if (3 == adFormat) {
                        onAdStatusChanged(index);
                    }
                }
            });
        }
    }

    private void openWebTask(TaskUpBean taskUpBean) {
        // Opens the task's URL with its show-time setting and its Id as a string, under
        // REQUEST_CODE_WEB, so the result returns through the activity.
        if (taskUpBean != null && isViewAttached()) {
            WebActivity.startActivityForResult(getView().getActivity(), null,
                    IntentExtras.obtain()
                            .setWebUrl(taskUpBean.web_url)
                            .setShowTime(taskUpBean.web_need_show_time)
                            .setId(String.valueOf(taskUpBean.Id))
                            .setRequestCode(REQUEST_CODE_WEB)
                            .build());
        }
    }

    private void openWechatSubscribe(String subscribe) {
        if (!isViewAttached()) {
            return;
        }
        // The subscription name is copied to the clipboard before WeChat is opened. The open
        // result decides whether onWechatResumed reports anything.
        ClipboardHelper.getInstance().copyToClipboard(getView().getActivity(), subscribe);
        wechatInstalled = AppUtils.openWeChat(getView().getActivity());
    }

    /**
     * Same check as handleNotificationTask, but it never opens settings. Returns true only when
     * notifications are enabled and type 31 with id 1019 was reported.
     */
    public boolean tryReportNotificationTask() {
        if (!isViewAttached()) {
            return false;
        }
        if (AppUtils.isNotificationEnabled(getView().getActivity())) {
            TaskUpManager.getInstance().fetchTaskOfType(31, 1019);
            return true;
        }
        return false;
    }

    public void onWechatResumed() {
        // The flag is cleared before the type check, so a second resume without a new click
        // reports nothing. A pending type of 0 reports nothing but still clears the flag.
        if (wechatInstalled) {
            wechatInstalled = false;
            if (pendingSubscribeTaskType == 37) {
                pendingSubscribeTaskType = 0;
                TaskUpManager.getInstance().fetchTaskOfType(37, -1);
            } else if (pendingSubscribeTaskType == 39) {
                pendingSubscribeTaskType = 0;
                TaskUpManager.getInstance().fetchTaskOfType(39, -1);
            }
        }
    }

    /**
     * Example: a package picked at time t and this called at t+12000 gives 12000 > 10000, so the
     * flag clears and type 11 is reported. At t+8000 nothing happens and the flag stays, so a
     * later call can still report. Exactly 10000 does not count.
     */
    public void reportLongStay() {
        if (marketDialogShown) {
            long l = System.currentTimeMillis() - marketDialogShownTime;
            LogUtils.debug("time" + l);
            if (l > 10 * 1000) {
                marketDialogShown = false;
                TaskUpManager.getInstance().fetchTaskOfType(11, -1);
            }
        }
    }

    /**
     * Forces a reload only once per pending mark. The flag clears after loadTasks is issued, not
     * when the data arrives.
     */
    public void refreshIfPending() {
        if (refreshOnResume) {
            loadTasks(true);
            refreshOnResume = false;
        }
    }

    /**
     * An unparsable id becomes -1. The type is always -1, so the report is keyed by the id alone.
     */
    public void reportTaskById(String taskId) {
        int id = ParseUtils.parseIntOrDefault(taskId, -1);
        TaskUpManager.getInstance().fetchTaskOfType(-1, id);
    }

    /**
     * The callback may run for cached data as well as fresh data. Cached data that is null or
     * empty is skipped so it does not blank the list, while an empty non-cached result is still
     * shown. reportInitialTasks runs after the first shown list.
     */
    public void loadTasks(boolean refresh) {
        TaskUpManager.getInstance().loadTasks(tag, new TaskUpManager.TaskListCallback() {
            @Override
            public void onTasksLoaded(Map<Integer, List<TaskUpBean>> data, boolean fromCache, String tip) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                if (fromCache && (data == null || data.isEmpty())) {
                    return;
                }
                getView().showWeekTasks(data);
                reportInitialTasks();
            }
        }, refresh);
        // Runs right after the request is issued, so it checks the adapter state before this
        // load's data has arrived.
        refreshWelfaresIfNeeded(refresh);
    }

    public void loadWelfares() {
        if (welfareLoading.get()) {
            return;
        }
        welfareLoading.set(true);
        // Cache type 0 is set on the request, and the URL is built through ApiUrls.buildSecureUrl.
        // The view is notified only when the result, its data and the welfare list are all
        // non-null.
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildSecureUrl("taskapi/v2/task/more_welfare")).get().setCallBack(new JsonCallBack<BaseResult<DataWelfares>>() {
            @Override
            public void onSuccess(BaseResult<DataWelfares> result) {
                welfareLoading.set(false);
                if (isViewAttached() && result != null && result.data != null && result.data.getWelfares() != null) {
                    getView().notifyWelfareDataChanged(result.data.getWelfares());
                }
            }

            @Override
            public void onFailure(int code, int errCode, String failMsg) {
                welfareLoading.set(false);
            }
        });
    }

    public void claimTask(TaskUpBean taskUpBean) {
        if (!isViewAttached() || taskUpBean == null) {
            return;
        }
        // The status is read with -1L as the argument. Statuses -1 and 2 route through
        // handleTaskClick, status 3 tries to finish the task, and any other status does nothing.
        int taskStatus = taskUpBean.getTaskStatus(-1L);
        switch (taskStatus) {
            case -1:
            case 2:
                handleTaskClick(taskUpBean);
                break;
            case 3:
                // Opreate 25 can be claimed only inside TaskUpManager's morning window and 29 only
                // inside its evening window. Outside them a toast is shown and no request is sent.
                if (taskUpBean.Opreate == 25) {
                    if (!TaskUpManager.getInstance().isMorningWindow()) {
                        ToastHelper.getInstance().showToast(R.string.task_msg_0);
                        return;
                    }
                } else if (taskUpBean.Opreate == 29) {
                    if (!TaskUpManager.getInstance().isEveningWindow()) {
                        ToastHelper.getInstance().showToast(R.string.task_msg_night_walfare);
                        return;
                    }
                }
                // The loading dialog stays up until the finishTask callback dismisses it.
                showLoadingWithMessage(getView().getActivity(), R.string.msg_trying_loading);
                TaskUpManager.getInstance().finishTask(taskUpBean, new TaskUpManager.TaskResultCallback() {
                    @Override
                    public void onResult(TaskUpBean task, TaskFinishBean result, String errorMsg, int code) {
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissDialog();
                        // The manager's shared result handling runs first, then this screen reacts
                        // by code.
                        TaskUpManager.getInstance().handleResultCallback(task, result, errorMsg, code);
                        switch (code) {
                            // Codes 0 and 1 reload tasks. Codes 4, 6 and 201 show the loading
                            // dialog again and refresh user info, whose callbacks dismiss it.
                            // Codes 3 and 500 show a failure toast chosen by Opreate. Code 100 is
                            // silent. Other codes toast errorMsg only when it is non-empty.
                            case 0:
                            case 1:
                                loadTasks(true);
                                return;
                            case 4:
                            case 6:
                            case 201:
                                showLoadingWithMessage(getView().getActivity(), R.string.msg_trying_loading);
                                reloadUserInfo();
                                return;
                            case 3:
                            case 500:
                                if (task.Opreate == 25) {
                                    ToastHelper.getInstance().showToast(R.string.task_fail_0);
                                } else if (task.Opreate == 29) {
                                    ToastHelper.getInstance().showToast(R.string.task_fail_1);
                                } else {
                                    ToastHelper.getInstance().showToast(R.string.task_fail_time);
                                }
                                return;
                            case 100:
                                return;
                            default:
                                if (TextUtils.isEmpty(errorMsg)) {
                                    return;
                                }
                                ToastHelper.getInstance().showToast(errorMsg);
                                return;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Runs only after a case 42 click. It clears the flag, reloads tasks and posts
     * NOVEL_EVENT_USER_REFRESH, so other subscribers refresh their user state too.
     */
    public void refreshOnNovelUserRefresh() {
        if (novelRefreshPending) {
            novelRefreshPending = false;
            loadTasks(true);
            EventBus.getDefault().post(new Intent("NOVEL_EVENT_USER_REFRESH"));
        }
    }

    public void startTaskTimer() {
        if (!isViewAttached()) {
            return;
        }
        ensureTaskTimer();
        TaskUpBean taskWeek = getView().getWeekTask();
        // The week task's Id, or -1 when the view has none, becomes the request index. The
        // AdResultListener from ensureTaskTimer later hands that index back to onAdStatusChanged.
        int requestIndex = taskWeek != null ? taskWeek.Id : -1;
        taskTimer.setRequestIndex(requestIndex);
        taskTimer.startAdAtIndex(getView().getActivity(), 3);
    }

    @Override
    protected void onViewAttached() {
        // Registration here is paired with unregistration in onDestroy.
        super.onViewAttached();
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        switch (intent.getAction()) {
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                boolean isRegister = intent.getBooleanExtra("ACTION_AUTO_REGISTER_REFRESH_INFO", false);
                if (isRegister) {
                    loadTasks(true);
                }
                getView().refreshData();
                break;
            case "ACTION_LOGIN":
                taskLoaded = false;
                loadTasks(true);
                break;
            case "ACTION_UP_FINISH_TASK":
            case "ACTION_UP_FINISH_AND_RTASKR_TASK":
            case "ACTION_UP_FINISH_PART_TASK":
                loadTasks(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus and resets the task timer if ensureTaskTimer ever created it.
        super.onDestroy();
        unregisterEventBus();
        if (taskTimer != null) {
            taskTimer.reset();
        }
    }

    /**
     * Runs on the database thread and is registered under tag. It reads up to 20 histories and
     * picks the first when latest is true, otherwise a random index from randomInt(0, size - 1).
     * The result is passed to listener on completion.
     */
    private void queryHistory(FutureListener<ComicHistory> listener, boolean latest) {
        RxUtils.addDisposable(tag, DBThread.getInstance().submit(new Job<ComicHistory>() {
            @Override
            public ComicHistory run() {
                List<ComicHistory> histories = CollectionSync.getHistories(20);
                ComicHistory history;
                if (!histories.isEmpty()) {
                    history = latest ? histories.get(0) : histories.get(ComicUtils.randomInt(0, histories.size() - 1));
                } else {
                    // With no reading history, an id is drawn from this fixed list and an empty
                    // name is used, so the task still has a comic to open.
                    String[] ids = {"107300", "107241", "107229", "107212", "107203", "107268", "106432", "106935", "105967", "105940"};
                    int index = ComicUtils.randomInt(0, ids.length - 1);
                    history = new ComicHistory();
                    history.comic_id = ids[index];
                    history.comic_name = "";
                }
                return history;
            }
        }, new FutureListener<ComicHistory>() {
            @Override
            public void onFutureDone(@Nullable ComicHistory result) {
                if (listener != null) {
                    listener.onFutureDone(result);
                }
            }
        }));
    }

    private void reloadUserInfo() {
        // Requests user info with type 3. Success and failure both dismiss the loading dialog, but
        // only while the view is attached.
        ServiceLocator.get(UserLoginHelper.class).requestUserInfoByType(getView().getActivity(), 3, new DataCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data, int action, String msg) {
                if (isViewAttached()) {
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(int failType, int errorCode, String errorMsg) {
                if (isViewAttached()) {
                    dismissDialog();
                }
            }
        });
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Opens a random comic from history. refreshOnResume is set even when the result is null, so
     * the list still reloads on return.
     */
    private void openReadingHistory() {
        queryHistory(new FutureListener<ComicHistory>() {
            @Override
            public void onFutureDone(@Nullable ComicHistory result) {
                if (!isViewAttached()) {
                    return;
                }
                if (result != null) {
                    ComicUtils.startComicDetailWithGoto(null, getView().getActivity(), result.comic_id, result.comic_name, false);
                }
                refreshOnResume = true;
            }
        }, false);
    }

    /**
     * Uses the most recent history entry. A null result or a detached view opens nothing.
     */
    private void openCommentHistory() {
        queryHistory(new FutureListener<ComicHistory>() {
            @Override
            public void onFutureDone(ComicHistory result) {
                if (!isViewAttached() || result == null) {
                    return;
                }
                CommentActivity.startActivity(getView().getActivity(), result.comic_id, result.getComicCoverABInfoBean(), result.comic_name);
            }
        }, true);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks the task up by id with the other query arguments left at -1 or empty.
     * handleResultCallback runs even when the view is detached. The reward is shown only when
     * attached and the code is neither 0 nor 2.
     */
    public void onAdStatusChanged(int taskId) {
        TaskUpManager.getInstance().queryTask(-1, "", -1, taskId, new TaskUpManager.TaskResultCallback() {
            @Override
            public void onResult(TaskUpBean taskUpBean, TaskFinishBean result, String msg, int code) {
                TaskUpManager.getInstance().handleResultCallback(taskUpBean, result, msg, code);
                if (isViewAttached() && code != 0 && code != 2) {
                    getView().showTaskReward(taskUpBean);
                }
            }
        });
    }
}
