/*
 * Drives user sign-in: it builds and posts the user-info request, then turns a successful reply
 * into updated user state and the side effects that follow. The path runs requestUserInfo, then
 * the success callback, then onUserInfoLoaded, which calls onLoginStateChanged,
 * sendRefreshBroadcast, handleNewUserTips and trySyncRecordFirstTime in that order. Three fields
 * are shared across calls: requestingUserInfo stops overlapping requests, syncCount records
 * guest-record sync activity, and newUserNotice holds a reward notice until it is dismissed.
 * Separate preference getters and setters keep login-dialog and sync flags across launches.
 */
package com.welbeno.welsara.mine.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.event.EventRefreshCartoonVideo;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.AesCipher;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.login.UserBirthDayPickActivity;
import com.welbeno.welsara.push.PushLogic;
import com.welbeno.welsara.task.TaskUpManager;
import com.welbeno.welsara.utils.NoticeDialogManager;
import com.welsara.business.PageIdConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.PrefsUtils;
import com.cytatro.utils.SingletonCache;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.ApiUrls;
import callback.DataCallback;
import callback.LoginCallback;

/**
 * description : 用户登录管理类
 *
 */
public class UserLoginHelper {
    /**
     * Baseline for syncCount, and the only value at which trySyncRecordFirstTime will sync.
     */
    private static final int DEFAULT_VALUE = 1;
    /**
     * Raised by showSyncRecordDialog and by each successful guest sync, and reset to 1 by every
     * successful user-info reply.
     */
    private int syncCount = DEFAULT_VALUE;

    /**
     * Set before a user-info request and cleared in both its failure and success callbacks; while
     * it is set, requestUserInfo returns at once without calling its callback.
     */
    private AtomicBoolean requestingUserInfo = new AtomicBoolean(false);
    /**
     * Filled by handleNewUserTips from the server reply, and set back to null once dismissNotice
     * reports completion.
     */
    private @Nullable
    Notice newUserNotice;

    // region 用户登陆模块
    public static final String KEY_FIRST_TIME_SHOW_LOGIN_DIALOG = "KEY_FIRST_TIME_SHOW_LOGIN_DIALOG";
    public static final String KEY_HAD_SYNC_RECORD = "KEY_HAD_SYNC_RECORD";
    /**
     * The stored key string differs from the constant's name, so code that reads the raw key must
     * use the value shown here.
     */
    public static final String KEY_SYNC_RECORD_CHECK_STATUS = "KEY_USER_LOGIN_SYNC_RECORD_CHECK_STATUS";

    /**
     * 弹出同步游客记录的确认弹窗
     */
    public void showSyncRecordDialog(Activity activity) {
        // No dialog appears for a missing or destroyed activity, and syncCount stays as it was.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        CustomDialog dialog = new CustomDialog.Builder(activity).setMessage(R.string.login_syn_record_tips)
                .setPositiveButton(R.string.syn_record_action, true,
                        new CanDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] checkArray) {
                                syncGuestRecord();
                            }
                        }).setNegativeButton(R.string.syn_record_cancel, true, null).build();
        // Counted when the dialog is shown, not when the user confirms.
        syncCount++;
        DialogHelper.show(dialog);
    }

    /**
     * 同步游客记录到当前用户
     */
    public void syncGuestRecord() {
        // Passes a null callback, so the only effects of the result are on syncCount, collection
        // sync and the refresh events.
        syncGuestRecordToUser("MineLogic", UserManager.getInstance().getGuestUid(), null);
    }

    public void syncGuestRecordToUser(Object tag, String guestUid, SimpleResultCallback<Boolean> callback) {
        CanOkHttp.getInstance().add("guest_uid", guestUid).setCacheType(0).setTag(tag)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/sync_guest_bookcase_record_to_user")).post()
                .setCallBack(new JsonCallBack<BaseResult<String>>() {
                    @Override
                    public void onFailure(int errorCode, int errorSubCode, String errorMsg) {
                        // A failure message that is empty is replaced with the generic
                        // server-error string before it reaches the callback.
                        super.onFailure(errorCode, errorSubCode, errorMsg);
                        if (null != callback) {
                            callback.onFail(new Throwable(TextUtils.isEmpty(errorMsg) ? App.getInstance().getString(R.string.msg_server_error) : errorMsg));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<String> stringBaseResult) {
                        // A reply that arrives but is not ok goes to onFail, never onSuccess; the
                        // callback is optional in both cases.
                        if (stringBaseResult.isOk()) {
                            syncCount++;
                            // After a sync, collections are pulled again, and refresh events for
                            // types 1 and 2 are posted so those screens reload.
                            CollectionSync.syncFromServer();
                            EventBus.getDefault().post(new EventRefreshCartoonVideo(1));
                            EventBus.getDefault().post(new EventRefreshCartoonVideo(2));
                            if (null != callback) {
                                callback.onSuccess(true);
                            }
                        } else {
                            if (null != callback) {
                                callback.onFail(new Throwable(TextUtils.isEmpty(stringBaseResult.msg) ? App.getInstance().getString(R.string.msg_server_error) : stringBaseResult.msg));
                            }
                        }
                    }
                });
    }

    /**
     * 关闭新用户弹窗
     */
    public void dismissNewUserNotice() {
        if (newUserNotice != null) {
            // The field is cleared in the completion callback, which dismissNotice calls
            // synchronously after it removes the dialog.
            dismissNotice(newUserNotice, new LoginCallback() {
                @Override
                public void onComplete() {
                    newUserNotice = null;
                }
            });
        }
    }

    private void dismissNotice(@Nullable Notice notice, LoginCallback callback) {
        if (notice == null) {
            return;
        }
        // Dialogs are keyed by the notice's activity id as a string, so this removes only the
        // dialog shown for this notice from the current activity.
        DialogHelper.removeDialog(App.getInstance().getActivityCallbacks().getCurrentActivity(), String.valueOf(notice.getActivity_id()));
        NoticeDialogManager.getInstance().showNoticeIfAllowed(notice);
        if (callback != null) {
            callback.onComplete();
        }
    }

    public void requestDeviceUserInfo(final Context mContext, final DataCallback<UserBean> callback) {
        // A device login sends type "device" with no token; the device branch in requestUserInfo
        // supplies the identifiers.
        requestUserInfo(mContext, "device", "", LoginType2.TYPE_DEVICE, false, callback);
    }

    public void requestUserInfoByType(final Context mContext, int type, final DataCallback<UserBean> callback) {
        // Empty type and token mean only the fields derived from requestType and the stored user
        // are sent.
        requestUserInfo(mContext, "", "", type, false, callback);
    }

    public void requestLogoutUserInfo(final Context mContext, final DataCallback<UserBean> callback) {
        // Logout also goes through the device branch, so the reply is the device account.
        requestUserInfo(mContext, "device", "", LoginType2.TYPE_LOGOUT, false, callback);
    }

    public void requestUserInfo(final Context mContext,
                                final String type,
                                final String token,
                                final @LoginType2 int requestType,
                                boolean showLoading,
                                final DataCallback<UserBean> callback) {
        // The request is dropped silently when the app is not initialised or another request is in
        // flight; callers get neither success nor failure.
        if (!App.getInstance().getAppInit().isInitialized() || requestingUserInfo.get()) {
            return;
        }

        // Must be cleared on every path that ends the request; otherwise each later call returns
        // at the check above.
        requestingUserInfo.set(true);
        // 解绑情况转换为绑定登录状态
        final int toRequestType;
        // A bind request with no signed-in user is sent as a device login. For example,
        // requestType 3 with isLoggedIn false becomes 2.
        if (requestType == LoginType2.TYPE_BIND && !isLoggedIn()) {
            toRequestType = LoginType2.TYPE_DEVICE;
        } else {
            toRequestType = requestType;
        }
        //公共参数
        CanOkHttp builder = CanOkHttp.getInstance();
        // The server call is retried up to 3 times and carries the current epoch minute as
        // refreshTime.
        builder.setMaxRetry(3).add("refreshTime", DateHelper.getInstance().getEpochMinutes());
        if (!TextUtils.isEmpty(type)) {
            builder.add("type", type);
        }
        if (!TextUtils.isEmpty(token)) {
            builder.add("token", token);
        }
        // Device, logout or not-signed-in requests identify by device id alone. token_aes is the
        // JSON {"token":deviceId} encrypted with the default AES key, and these token and type
        // entries are added after any supplied by the caller.
        if (toRequestType == LoginType2.TYPE_DEVICE || toRequestType == LoginType2.TYPE_LOGOUT || !isLoggedIn()) {
            String deviceId = ChannelUtils.getDeviceId();
            String deviceTokenAes = AesCipher.encryptWithDefaultKey("{\"token\":\"" + deviceId + "\"}");
            builder.add("token", deviceId).add("udid", deviceId).add("type", "device").add("token_aes", deviceTokenAes);
        } else {
            //登录情况下
            if (toRequestType != LoginType2.TYPE_LOGIN) {
                String newtype = UserManager.getInstance().getUserType();
                if (!TextUtils.isEmpty(newtype)) {
                    builder.add("type", newtype);
                }
                String openid = UserManager.getInstance().getOpenid();
                if (!TextUtils.isEmpty(openid)) {
                    builder.add("openid", openid);
                }
                builder.add("uid", UserManager.getInstance().getUid());
            }
            builder.add("udid", ChannelUtils.getDeviceId());//udid需要带上，不然无法做安全验证
        }
        builder.setCacheType(0);
        builder.url(ApiUrls.buildSecureUrl("userapi/info/v1/getuserinfo"));
        builder.setTag(mContext);
        builder.post();
        builder.setCallBack(new JsonCallBack<BaseResult<UserBean>>() {
            @Override
            public void doingInThread(BaseResult<UserBean> entity) {
                super.doingInThread(entity);
                // For non-device accounts, whether invitation completion is still needed is read
                // from preferences keyed by openid before the reply is delivered.
                if (null != entity && entity.data != null && !"device".equals(entity.data.type)) {
                    entity.data.setNeedCompleteInvitation(UserManager.getInstance().isPrefEnabled(entity.data.openid));
                }
            }

            @Override
            public void onFailure(int errorCode, int errorSubCode, String errorMsg) {
                super.onFailure(errorCode, errorSubCode, errorMsg);
                // The flag is cleared first so that callback code can start a new request.
                requestingUserInfo.set(false);
                // Failures of skip requests are silent: no callback and no refresh broadcast.
                if (LoginType2.TYPE_SKIP == toRequestType) {
                    return;
                }
                if (callback != null) {
                    callback.onFailure(errorCode, errorSubCode, errorMsg);
                }
                // Listeners are still told to refresh with the attempted type, even though the
                // request failed.
                sendRefreshBroadcast(toRequestType);
            }

            @Override
            public void onSuccess(BaseResult<UserBean> userInfoEntityBaseResult) {
                requestingUserInfo.set(false);
                // The reset happens before onUserInfoLoaded, so a login reply here always reaches
                // trySyncRecordFirstTime with syncCount at 1.
                syncCount = DEFAULT_VALUE;
                // A null result or null user data is reported to the callback as a failure with codes -1 and -1.
                if (userInfoEntityBaseResult != null && userInfoEntityBaseResult.data != null) {
                    // Shared state is updated before the caller's callback runs, so the callback
                    // already sees the new user.
                    onUserInfoLoaded(userInfoEntityBaseResult.data, toRequestType, token, type);
                    if (callback != null) {
                        callback.onSuccess(userInfoEntityBaseResult.data, 0, "");
                    }
                } else if (callback != null) {
                    callback.onFailure(-1, -1, "获取个人信息失败");
                }
            }
        });
    }

    // endregion

    // region 公共处理

    public void onUserInfoLoaded(final UserBean data, final int toRequestType, final String token, final String type) {
        // The new-user flag is set before updateUser stores the reply.
        if (data.isnewuser == 1) {
            UserManager.getInstance().setPendingFlag(true);
        }
        UserManager.getInstance().updateUser(data);
        // A skip request only refreshes the stored user, with no analytics, push, broadcast,
        // notice or sync steps.
        if (LoginType2.TYPE_SKIP == toRequestType) {
            return;
        }
        // 登录状态变更
        onLoginStateChanged(toRequestType, type, token, data);
        // 刷新相关
        sendRefreshBroadcast(toRequestType);
        // 新用户提示
        handleNewUserTips(data, toRequestType);
        // 触发自动同步记录逻辑
        trySyncRecordFirstTime(toRequestType);
        if (data.isnewuser == 1) {
            // New users are sent to the birthday picker after the other steps, using the
            // application context because no activity is passed in.
            UserBirthDayPickActivity.launch(App.getInstance().getApplicationContext());
        }
    }

    private void sendRefreshBroadcast(int requestType) {
        // TYPE_NONE (-1) sends nothing. Bind, guest, extra and skip types still post the intent
        // but do not touch the LiveData, and LiveData.setValue must run on the main thread.
        if (requestType != -1) {
            if (requestType == LoginType2.TYPE_LOGIN || requestType == LoginType2.TYPE_DEVICE
                    || requestType == LoginType2.TYPE_LOGOUT) {
                UserManager.getInstance().getCountLiveData().setValue(requestType);
            }
            Intent intent = new Intent("ACTION_AUTO_REGISTER_REFRESH_INFO");
            // The extra is true for every type except bind, and the intent is posted on EventBus,
            // not as a system broadcast.
            intent.putExtra("ACTION_AUTO_REGISTER_REFRESH_INFO",
                    LoginType2.TYPE_BIND != requestType);
            intent.putExtra("ACTION_AUTO_REFRESH_TYPE", requestType);
            EventBus.getDefault().post(intent);
        }
    }

    private void trySyncRecordFirstTime(int requestType) {
        // Only a login syncs, and only when nothing has raised syncCount since it was last reset.
        if (requestType == LoginType2.TYPE_LOGIN && syncCount == DEFAULT_VALUE) {
            syncGuestRecord();
        }
    }

    /**
     * 处理新用户提示
     */
    private void handleNewUserTips(UserBean data, int requestType) {
        if (null == data) {
            return;
        }

        // When the reply does not ask for tips, any notice already held is kept and can still be
        // shown below.
        if (data.isShowNewUserTips()) {
            newUserNotice = data.getMore_reward_tip();
        }

        boolean isForeground = App.getInstance().getActivityCallbacks().isForeground();
        // The notice is dismissed only while the app is in the foreground; otherwise it stays held
        // for dismissNewUserNotice. On a login, the dialog looper of the current activity is
        // stopped first.
        if (newUserNotice != null && isForeground) {
            if (requestType == LoginType2.TYPE_LOGIN) {
                DialogHelper.stopLooper(App.getInstance().getActivityCallbacks().getCurrentActivity());
            }
            dismissNotice(newUserNotice, new LoginCallback() {
                @Override
                public void onComplete() {
                    newUserNotice = null;
                }
            });
        }
    }

    /**
     * 处理登录状态变更
     */
    private void onLoginStateChanged(int requestType, String type, String token, UserBean data) {
        // Called with result true. Only login and logout produce an analytics event, and the other
        // types do nothing here.
        reportLoginOrLogout(requestType, type, true);

        if (requestType == LoginType2.TYPE_LOGIN || requestType == LoginType2.TYPE_DEVICE
                || requestType == LoginType2.TYPE_LOGOUT) {
            // Stamps the login time, and stores the token only when the caller supplied one.
            data.logintime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(token)) {
                data.accessToken = token;
            }
            ChannelUtils.payLog();
            SingletonCache.get(NoticeWelfareLogic.class).uploadThirdPartyToken(type, token);
            // Task records, character groups and the saved expiration reminder are cleared on each
            // account switch so data from the previous account is not reused.
            TaskUpManager.getInstance().clearTaskDb();
            UserCharacterGroupManager.getInstance().clearAll();
            //登录后清空过期记录
            PrefsUtils.getInstance().putDefaultString(App.getInstance().getApplicationContext(), "save_show_expiration_reminder", "");
        }

        // Analytics profiles follow the type: login and device sign in, logout signs off, and
        // guest signs in. The Sensors login for a guest is skipped when there is no uid.
        if (requestType == LoginType2.TYPE_LOGIN || requestType == LoginType2.TYPE_DEVICE) {
            MobclickAgent.onProfileSignIn(type, UserManager.getInstance().getUid());
            //用户登陆成功后
            SensorsDataAPI.sharedInstance().reportGlobalData();
        } else if (requestType == LoginType2.TYPE_LOGOUT) {
            MobclickAgent.onProfileSignOff();
        } else if (requestType == LoginType2.TYPE_GUEST) {
            if (!TextUtils.isEmpty(UserManager.getInstance().getUid())) {
                SensorsDataAPI.sharedInstance().login(UserManager.getInstance().getUid());
            }
            MobclickAgent.onProfileSignIn(type, UserManager.getInstance().getUid());
        }

        // Runs for every non-skip type. bindPushAlias filters by type, but the device binding is
        // not filtered.
        bindPushAlias(data.Uid, requestType);
        SingletonCache.get(PushLogic.class).bindDevice();
    }

    private void bindPushAlias(String aliasUid, int type) {
        // Bind, extra and none types never add a push alias.
        if (type == LoginType2.TYPE_GUEST || type == LoginType2.TYPE_DEVICE || type == LoginType2.TYPE_LOGIN || type == LoginType2.TYPE_LOGOUT) {
            SingletonCache.get(PushLogic.class).addAlias(aliasUid);
        }
    }

    /**
     * 是否为登录、设备登录或退出登录类型
     */
    public static boolean isLoginStateChangeType(int type) {
        // The same three types that the refresh and login-state code test inline.
        return LoginType2.TYPE_DEVICE == type || LoginType2.TYPE_LOGIN == type || LoginType2.TYPE_LOGOUT == type;
    }

    private void trackLoginEvent(boolean isLogin, boolean result, String type) {
        ReportParams.ReportParamsBuilder paramsBuilder = ReportParams.obtainBuilder();
        if (isLogin) {
            String screenUrl = SensorsDataAPI.sharedInstance().getLastScreenUrl();
            // The scene id comes from the last screen URL, and the synchronized flag is read from
            // the UserLoginHelper held by SingletonCache.
            paramsBuilder.setTnameInfo(Tname.user_login)
                    .setLoginType(type)
                    .setLoginResult(result)
                    .setLoginScreenUrl(screenUrl)
                    .setLoginSceneId(PageIdConfig.get().getPageId(screenUrl))
                    .setSynchronized(SingletonCache.get(UserLoginHelper.class).hasSyncedOnce());
        } else {
            paramsBuilder.setTnameInfo(Tname.user_logout)
                    .setLogoutType(type)
                    .setLogoutResult(result);
        }
        ReportHelper.getInstance().reportLoginEvent(isLogin, paramsBuilder.toJsonObject());
    }

    private void reportLoginOrLogout(int requestType, String type, boolean result) {
        if (requestType == LoginType2.TYPE_LOGIN) {
            trackLoginEvent(true, result, type);
        } else if (requestType == LoginType2.TYPE_LOGOUT) {
            // A logout is reported with the previous account's type, not the type argument.
            trackLoginEvent(false, result, UserManager.getInstance().getLastUserType());
        }
    }

    private boolean isLoggedIn() {
        // A stored user is enough to count as signed in; with no user object, type, openid and uid
        // must all be non-empty.
        return UserManager.getInstance().getUser() != null || (!TextUtils.isEmpty(UserManager.getInstance().getUserType())
                && !TextUtils.isEmpty(UserManager.getInstance().getOpenid())
                && !TextUtils.isEmpty(UserManager.getInstance().getUid()));
    }

    // endregion

    // region 任务领取
    public void fetchTaskUpReward(final DataCallback<TaskUpBean> callback) {
        TaskUpManager.getInstance().loadTaskByIdAsync(47, new FutureListener<TaskUpBean>() {
            @Override
            public void onFutureDone(@Nullable TaskUpBean result) {
                // The callback runs only for a loaded task whose Id and pid are both not -1.
                // Otherwise nothing is called, not even a failure.
                if (result != null && callback != null && result.Id != -1 && result.pid != -1L) {
                    callback.onSuccess(result, 0, "");
                }
            }
        });
    }
    // endregion

    // region 同步记录标记
    public boolean isSyncRecordCheckEnabled() {
        // Defaults to true, so the sync check is on until it is turned off.
        return PreferenceUtils.getBoolean(KEY_SYNC_RECORD_CHECK_STATUS,
                true, App.getInstance());
    }


    public boolean isFirstTimeShowLoginDialog() {
        // Defaults to true until setFirstTimeShowLoginDialog stores false.
        return PreferenceUtils.getBoolean(KEY_FIRST_TIME_SHOW_LOGIN_DIALOG,
                true, App.getInstance());
    }

    public boolean hasSyncedRecord() {
        // Defaults to false when nothing has been stored.
        return PreferenceUtils.getBoolean(KEY_HAD_SYNC_RECORD,
                false, App.getInstance());
    }

    public boolean hasSyncedOnce() {
        // Compares the in-memory count only. It does not read the KEY_HAD_SYNC_RECORD preference.
        return syncCount >= 1;
    }

    public void setSyncRecordCheckStatus(boolean status) {
        PreferenceUtils.putBoolean(KEY_SYNC_RECORD_CHECK_STATUS,
                status, App.getInstance());
    }

    public void setFirstTimeShowLoginDialog(boolean firstTime) {
        PreferenceUtils.putBoolean(KEY_FIRST_TIME_SHOW_LOGIN_DIALOG,
                firstTime, App.getInstance());
    }

    public void setHadSyncRecord(boolean had) {
        PreferenceUtils.putBoolean(KEY_HAD_SYNC_RECORD,
                had, App.getInstance());
    }
    // endregion

    // region  常量模块
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType2 {
        /**
         * These constants are source-only int values for the requestType arguments. -1 makes
         * sendRefreshBroadcast do nothing, and 6 marks a skip request that only updates the stored
         * user.
         */
        int TYPE_NONE = -1;
        int TYPE_GUEST = 0;
        int TYPE_LOGIN = 1;
        int TYPE_DEVICE = 2;
        int TYPE_BIND = 3;
        int TYPE_LOGOUT = 4;
        int TYPE_EXTRA = 5;
        int TYPE_SKIP = 6;
    }
    // endregion
}
