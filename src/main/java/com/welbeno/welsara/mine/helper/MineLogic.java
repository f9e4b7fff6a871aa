/*
 * Tracks the user's session: fetches the profile from the server, stores it, and runs the side
 * effects of a login, device auto-registration, refresh or logout. requestUserInfo builds its
 * request parameters from the UserInfoType code and the UserManager state. On success it hands the
 * profile to onUserInfoLoaded, which saves it, reports analytics, binds push aliases, posts a
 * refresh event and may queue a new-user notice. An AtomicBoolean allows one profile request in
 * flight at a time. An in-memory loginState counter gates guest bookcase syncing, while several
 * booleans persist in shared preferences under the public key constants.
 */
package com.welbeno.welsara.mine.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.welbeno.welsara.R;
import com.welbeno.welsara.login.UserBirthDayPickActivity;
import com.welbeno.welsara.push.PushLogic;
import com.welbeno.welsara.task.TaskUpManager;
import com.welbeno.welsara.utils.NoticeDialogManager;
import com.welsara.business.PageIdConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.callback.DataCallback;
import com.cytatro.utils.InstanceProvider;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.welbeno.welsara.App;
import app.api.ApiUrls;
import com.welbeno.welsara.icartoon.common.callback.CompleteCallback;
import com.welbeno.welsara.icartoon.common.callback.ResultCallback;
import com.welbeno.welsara.icartoon.common.logic.AccountLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.helper.TimeHelper;
import com.welbeno.welsara.icartoon.service.BookcaseService;
import com.welbeno.welsara.icartoon.utils.AppUtils;
import com.welbeno.welsara.icartoon.utils.AesUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportEventBuilder;
import com.welbeno.welsara.icartoon.utils.report.ReportEventType;
import com.welbeno.welsara.icartoon.utils.report.ReportManager;
import com.welbeno.welsara.icartoon.utils.SharedPrefUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;

import org.greenrobot.eventbus.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicBoolean;

public class MineLogic {

    /**
     * Integer codes passed as loginType. open_app_first is 0 and none is -1, and none suppresses
     * the event in sendRefreshBroadcast; source retention means the annotation only guides
     * tooling.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserInfoType {
        int login = 1;
        int autoRegister = 2;
        int open_app_first = 0;
        int refresh = 3;
        int none = -1;
        int loginOut = 4;
    }

    /**
     * Writes the counter directly; showSyncRecordDialog also increments it.
     */
    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    /**
     * True only when loginState is exactly 1. After showSyncRecordDialog takes it from 1 to 2 this
     * turns false, while isLoggedInAtLeast stays true.
     */
    public boolean isLoggedIn() {
        return loginState == 1;
    }

    public boolean isLoggedInAtLeast() {
        return loginState >= 1;
    }

    /**
     * Shared by the two checks above, onLoginTypeChanged and showSyncRecordDialog. It is not
     * persisted and starts at 0 for each instance.
     */
    private int loginState;
    public static final String syncRecordCheckStatusKey = "KEY_USER_LOGIN_SYNC_RECORD_CHECK_STATUS";

    /**
     * Defaults to true when the key has never been written.
     */
    public boolean isSyncRecordCheckEnabled() {
        return SharedPrefUtils.getBoolean(syncRecordCheckStatusKey, true, App.getInstance());
    }

    public void setSyncRecordCheckEnabled(boolean value) {
        SharedPrefUtils.putBoolean(syncRecordCheckStatusKey, value, App.getInstance());
    }

    public static final String firstTimeLoginDialogKey = "KEY_FIRST_TIME_SHOW_LOGIN_DIALOG";

    /**
     * Defaults to true until setFirstTimeLoginDialog stores false.
     */
    public boolean isFirstTimeLoginDialog() {
        return SharedPrefUtils.getBoolean(firstTimeLoginDialogKey, true, App.getInstance());
    }

    public void setFirstTimeLoginDialog(boolean value) {
        SharedPrefUtils.putBoolean(firstTimeLoginDialogKey, value, App.getInstance());
    }

    /**
     * The loginOut code sends the request down the device branch, and on success runs the sign-off
     * analytics and logout report.
     */
    public void refreshUserInfoByDevice(Context context, ResultCallback<UserBean> callback) {
        requestUserInfo(context, "device", "", UserInfoType.loginOut, false, callback);
    }

    /**
     * The autoRegister code takes the device branch, and on success counts as an account change
     * (logintime, saved login info, task reload).
     */
    public void autoRegisterByDevice(Context context, ResultCallback<UserBean> callback) {
        requestUserInfo(context, "device", "", UserInfoType.autoRegister, false, callback);
    }

    /**
     * Empty type and token, so the profile state and the code alone decide the identity
     * parameters.
     */
    public void refreshUserInfo(Context context, @UserInfoType int type, ResultCallback<UserBean> callback) {
        requestUserInfo(context, "", "", type, false, callback);
    }

    /**
     * Set when a request starts and cleared in both the success and failure handlers. While it is
     * set, requestUserInfo returns at once without calling its callback.
     */
    private AtomicBoolean fetchingUserInfo = new AtomicBoolean(false);

    public void requestUserInfo(Context context, String type, String token, @UserInfoType int loginType, boolean checkSyncRecord, ResultCallback<UserBean> callback) {
        if (fetchingUserInfo.get()) return;
        fetchingUserInfo.set(true);

        // A refresh with no stored profile is upgraded to autoRegister, so the device branch runs
        // and success is treated as an account change.
        if (UserManager.getInstance().getUserBean() == null && loginType == UserInfoType.refresh) {
            loginType = UserInfoType.autoRegister;
        }

        CanOkHttp canOkHttp = CanOkHttp.getInstance()
                .setMaxRetry(3)
                .add("refreshTime",TimeHelper.getInstance().getRefreshTime());
        // The device branch below may add its own type and token after these caller values.
        if (!TextUtils.isEmpty(type)) {
            canOkHttp.add("type", type);
        }
        if (!TextUtils.isEmpty(token)) {
            canOkHttp.add("token", token);
        }

        // Device branch for autoRegister, loginOut or any case without a stored profile. It sends
        // the udid as token and udid, type "device", and an AES-encrypted JSON object
        // {"token":"<udid>"}.
        if (loginType == UserInfoType.autoRegister || loginType == UserInfoType.loginOut || UserManager.getInstance().getUserBean() == null) {
            String tokenAes = AesUtils.encrypt("{\"token\":\"" + AppUtils.getUdid() + "\"}");
            canOkHttp.add("token", AppUtils.getUdid()).add("udid", AppUtils.getUdid()).add("type", "device").add("token_aes", tokenAes);
        } else {
            // A logged-in user is identified by stored login type, openid and uid; the udid is
            // sent in both cases.
            if (UserManager.getInstance().isLogin()) {
                String userType = UserManager.getInstance().getLoginType();
                if (!TextUtils.isEmpty(userType)) {
                    canOkHttp.add("type", userType);
                }
                String openId = UserManager.getInstance().getOpenId();
                if (!TextUtils.isEmpty(openId)) {
                    canOkHttp.add("openid", openId);
                }
                canOkHttp.add("uid", UserManager.getInstance().getUid());
            }
            canOkHttp.add("udid", AppUtils.getUdid());
        }

        // Holds the possibly upgraded code in an effectively final local so the callback can read
        // it.
        final int currentLoginType = loginType;
        canOkHttp.setCacheType(0)
                .url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_getuserinfo))
                .setTag(context)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<UserBean>>() {
                    @Override
                    public void doingInThread(BaseResult<UserBean> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onSuccess(BaseResult<UserBean> result) {
                        handleSuccess(result);
                    }

                    @Override
                    public void onFailure(int code, int requestCode, String error) {
                        super.onFailure(code, requestCode, error);
                        // The flag is cleared before the callback, so onFailed can start a new
                        // request without being ignored.
                        fetchingUserInfo.set(false);
                        if (callback != null) callback.onFailed(code, requestCode, error);
                        // The refresh event is posted even on failure, unless the code is none.
                        sendRefreshBroadcast(currentLoginType);
                    }

                    private void handleSuccess(BaseResult<UserBean> result) {
                        // The flag is cleared first on both outcomes here too, for the same reason
                        // as in onFailure.
                        fetchingUserInfo.set(false);
                        if (result != null && result.data != null) {
                            onUserInfoLoaded(result.data, currentLoginType, token, type);
                            if (callback != null) {
                                callback.onSuccess(result.data, 0, "");
                            }
                        } else {
                            // A null result or null data is reported as -1/-1 and skips onUserInfoLoaded.
                            if (callback != null) callback.onFailed(-1, -1, "获取个人信息失败");
                            sendRefreshBroadcast(currentLoginType);
                        }
                    }

                    // Called from the doingInThread hook after the parent hook. For non-device
                    // profiles it records on the bean whether invitation completion is still
                    // needed, keyed by the returned openid.
                    public void handleResult(BaseResult<UserBean> result) {
                        super.doingInThread(result);
                        if (result != null && result.data != null && !"device".equals(result.data.type)) {
                            result.data.setNeedCompleteInvitation(UserManager.getInstance().isNeedCompleteInvitation(result.data.openid));
                        }
                    }
                });
    }

    /**
     * saveUserLoginState stores the bean before sendRefreshBroadcast runs, so event subscribers
     * reading UserManager see the new profile. When isnewuser == 1 it flags UserManager and then
     * opens the birthday picker from the application context.
     */
    public void onUserInfoLoaded(final UserBean data, @UserInfoType int loginType, String token, String type) {
        if (data.isnewuser == 1) {
            UserManager.getInstance().setNewUser(true);
        }

        saveUserLoginState(loginType, type, token, data);
        sendRefreshBroadcast(loginType);
        showNewUserTips(data, loginType);
        onLoginTypeChanged(loginType);
        // Tags Bugly crash reports with the profile uid.
        CrashReport.setUserId(data.Uid);
        if (data.isnewuser == 1) {
            UserBirthDayPickActivity.start(App.getInstance().getApplicationContext());
        }
    }

    /**
     * A notice found while the app is in the background stays in pendingNewUserNotice for
     * showPendingNewUserTips. A notice left from an earlier call is still shown even if this
     * profile carries none. On login the top activity's dialog looper is stopped first.
     */
    private void showNewUserTips(UserBean data, @UserInfoType int loginType) {
        if (data == null) return;
        if (data.isShowNewUserTips()) {
            pendingNewUserNotice = data.getMore_reward_tip();
        }
        boolean isForeground = App.getInstance().getActivityCallbacks().isForeground();
        if (pendingNewUserNotice != null && isForeground) {
            if (loginType == UserInfoType.login) {
                DialogHelper.stopLooper(App.getInstance().getActivityCallbacks().getTopActivity());
            }
            dismissNotice(pendingNewUserNotice, new CompleteCallback() {
                @Override
                public void onComplete() {
                    pendingNewUserNotice = null;
                }
            });
        }
    }

    /**
     * Shows a notice left pending by showNewUserTips and clears it; does nothing when none is
     * pending.
     */
    public void showPendingNewUserTips() {
        if (pendingNewUserNotice != null) {
            dismissNotice(pendingNewUserNotice, new CompleteCallback() {
                @Override
                public void onComplete() {
                    pendingNewUserNotice = null;
                }
            });
        }
    }

    private Notice pendingNewUserNotice;

    /**
     * Removes the top activity's dialog tagged with the notice's activity id, then passes the
     * notice to NoticeDialogManager. The listener runs right after, whatever that manager decides.
     */
    private void dismissNotice(Notice notice, CompleteCallback listener) {
        if (notice == null) return;
        DialogHelper.removeDialog(App.getInstance().getActivityCallbacks().getTopActivity(), String.valueOf(notice.getActivity_id()));
        NoticeDialogManager.getInstance().showNoticeIfAllowed(notice);
        if (listener != null) listener.onComplete();
    }

    /**
     * Every code stores the bean and reports. Only login, autoRegister and loginOut stamp
     * logintime, keep a non-empty token, save login info and reload tasks with an empty listener.
     */
    private void saveUserLoginState(@UserInfoType int loginType, String type, String token, UserBean data) {
        UserManager.getInstance().setUserBean(data);
        reportLoginState(loginType, type, true);
        if (loginType == UserInfoType.login || loginType == UserInfoType.autoRegister || loginType == UserInfoType.loginOut) {
            data.logintime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(token)) {
                data.accessToken = token;
            }

            AppUtils.onAccountChanged();
            InstanceProvider.get(AccountLogic.class).saveLoginInfo(type, token);
            TaskUpManager.getInstance().loadTasks("MineLogic", (taskMap, hasError, dataSource) -> {
            }, true);
        }

        // Umeng profile: sign-in for login and autoRegister, sign-off for loginOut, and sign-in
        // plus Sensors login (when a uid exists) for open_app_first; refresh sends nothing.
        if (loginType == UserInfoType.login || loginType == UserInfoType.autoRegister) {
            MobclickAgent.onProfileSignIn(type, UserManager.getInstance().getUid());
        } else if (loginType == UserInfoType.loginOut) {
            MobclickAgent.onProfileSignOff();
        } else if (loginType == UserInfoType.open_app_first) {
            if (!TextUtils.isEmpty(UserManager.getInstance().getUid())) SensorsDataAPI.sharedInstance().login(UserManager.getInstance().getUid());
            MobclickAgent.onProfileSignIn(type, UserManager.getInstance().getUid());
        }
        // The alias is the profile uid; bindDevice runs for every code.
        bindPushAlias(data.Uid, loginType);

        InstanceProvider.get(PushLogic.class).bindDevice();
    }

    /**
     * Only login, autoRegister and loginOut produce an event. A logout reports the login type
     * stored in UserManager rather than the request type.
     */
    private void reportLoginState(@UserInfoType int loginType, String type, boolean isAuto) {
        if (loginType == UserInfoType.login || loginType == UserInfoType.autoRegister) {
            reportLoginEvent(true, isAuto, type);
        } else if (loginType == UserInfoType.loginOut) {
            reportLoginEvent(false, isAuto, UserManager.getInstance().getReportLoginType());
        }
    }

    /***
     * @param login 是登录还是登出
     * @param auto  是否自动登录
     * @param type  登录方式
     */
    private void reportLoginEvent(boolean login, boolean auto, String type) {
        // A login event records the last Sensors screen URL, its page id and the provider's
        // MineLogic isLoggedInAtLeast. A logout event records only type and auto flag.
        ReportEventBuilder.Builder builder = ReportEventBuilder.create();
        if (login) {
            builder.eventType(ReportEventType.user_login).loginType(type).autoLogin(auto)
                    .lastScreenUrl(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                    .pageId(PageIdConfig.get().getPageId(SensorsDataAPI.sharedInstance().getLastScreenUrl()))
                    .loginState(InstanceProvider.get(MineLogic.class).isLoggedInAtLeast());
        } else {
            builder.eventType(ReportEventType.user_logout).logoutType(type).autoLogout(auto);
        }
        ReportManager.getInstance().report(login, builder.build());
    }

    /**
     * The guest bookcase sync runs only on an explicit login while loginState is exactly 1.
     */
    private void onLoginTypeChanged(@UserInfoType int loginType) {
        if (loginType == UserInfoType.login && loginState == 1) {
            syncRecordWithServer();
        }
    }

    /**
     * refresh and none skip alias binding.
     */
    private void bindPushAlias(String alias, @UserInfoType int loginType) {
        if (loginType == UserInfoType.open_app_first
                || loginType == UserInfoType.autoRegister
                || loginType == UserInfoType.login
                || loginType == UserInfoType.loginOut) {
            InstanceProvider.get(PushLogic.class).addAlias(alias);
        }
    }

    /**
     * Posts an Intent on EventBus, not as a system broadcast. Its boolean extra is false only for
     * refresh; for example autoRegister posts true, and none posts nothing.
     */
    private void sendRefreshBroadcast(@UserInfoType int loginType) {
        if (loginType != UserInfoType.none) {
            Intent intent = new Intent("ACTION_AUTO_REGISTER_REFRESH_INFO");
            intent.putExtra("ACTION_AUTO_REGISTER_REFRESH_INFO", loginType != UserInfoType.refresh);
            EventBus.getDefault().post(intent);
        }
    }

    /**
     * Operation code 47 is passed through unchanged. The callback fires only when both Id and pid
     * differ from -1; otherwise, or on a null result, nothing is reported.
     */
    public void fetchTaskUpReward(ResultCallback<TaskUpBean> callback) {
        TaskUpManager.getInstance().loadTaskByOpreateAsync(47, new FutureListener() {
            @Override
            public void onFutureDone(Object result) {
                handleResult((TaskUpBean) result);
            }

            public void handleResult(TaskUpBean result) {
                if (result == null || callback == null) return;
                if (result.Id != -1 && result.pid != -1) {
                    callback.onSuccess(result, 0, "");
                }
            }
        });
    }

    /**
     * Moves the guest uid's bookcase records to the current account, with no tag-specific
     * callback.
     */
    public void syncRecordWithServer() {
        syncGuestBookcaseRecord("MineLogic", UserManager.getInstance().getGuestUid(), null);
    }

    /**
     * On an OK result the bookcase is refreshed before subscribe gets true. A non-OK result or a
     * request failure gives subscribe a Throwable carrying the server message, or the generic
     * server-error string when that message is empty.
     */
    public void syncGuestBookcaseRecord(Object tag, String guestUid, DataCallback<Boolean> subscribe) {
        CanOkHttp.getInstance()
                .add("guest_uid", guestUid)
                .setCacheType(0)
                .setTag(tag).url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_api_v1_comics_sync_guest_bookcase_record_to_user))
                .post()
                .setCallBack(new JsonCallBack<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        handleResult(result);
                    }

                    public void handleResult(BaseResult<String> result) {
                        if (result.isOk()) {
                            BookcaseService.refreshBookcase();
                            if (subscribe != null) subscribe.onSuccess(true);
                        } else {
                            if (subscribe != null)
                                subscribe.onError(new Throwable(TextUtils.isEmpty(result.msg) ? App.getInstance().getString(R.string.msg_server_error) : result.msg));
                        }
                    }

                    @Override
                    public void onFailure(int stateCode, int errorCode, String errorMsg) {
                        super.onFailure(stateCode, errorCode, errorMsg);
                        if (subscribe != null)
                            subscribe.onError(new Throwable(TextUtils.isEmpty(errorMsg) ? App.getInstance().getString(R.string.msg_server_error) : errorMsg));
                    }
                });
    }

    /**
     * Defaults to false until setHadSyncRecord stores true.
     */
    public static final String hadSyncRecordKey = "KEY_HAD_SYNC_RECORD";

    public boolean isHadSyncRecord() {
        return SharedPrefUtils.getBoolean(hadSyncRecordKey, false, App.getInstance());
    }

    public void setHadSyncRecord(boolean value) {
        SharedPrefUtils.putBoolean(hadSyncRecordKey, value, App.getInstance());
    }

    /**
     * Returns silently for a null or destroyed activity. The positive button runs
     * syncRecordWithServer; the negative button only closes.
     */
    public void showSyncRecordDialog(Activity activity) {
        if (activity == null || activity.isDestroyed()) return;
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setMessage(R.string.login_syn_record_tips)
                .setPositiveButton(R.string.syn_record_action, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] checkedStatus) {
                        syncRecordWithServer();
                    }
                }).setNegativeButton(R.string.syn_record_cancel, true, null)
                .create();
        // Each call raises loginState by one. From 0 it becomes 1, so a following login passes
        // onLoginTypeChanged's check, while a second dialog makes it 2 and blocks that check.
        loginState++;
        DialogHelper.show(dialog);
    }
}
