/*
 * Adapts the Heytap (OPPO) push SDK to the PushService interface. The setup work happens in
 * isSupported, which initialises the SDK, checks device support, reads the app key and secret
 * through PushConfigReader, registers and requests notification permission. Calling it therefore
 * has effects beyond a check. The registration result arrives later through the callback and is
 * forwarded to BaseMessageReceiver as a register PushCommandMessage with code 3. Outside
 * isSupported, only register and clearNotifications reach the SDK; the other interface methods are
 * empty.
 */
package com.zenvorix.pushlibrary.platform.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.zenvorix.pushlibrary.BaseMessageReceiver;
import com.zenvorix.pushlibrary.PushConfigReader;
import com.zenvorix.pushlibrary.PushService;
import com.zenvorix.pushlibrary.bean.PushCommandMessage;

import java.util.Set;

/**
 * OPPO 推送，接口封装。
 */

public class OppoPushPlatform implements PushService {

    @Override
    public boolean isSupported(Context context) {
        try {
            HeytapPushManager.init(context, true);
            if (HeytapPushManager.isSupportPush(context)) {   //判断是否支持推送
                String appSecret = PushConfigReader.readValue(context, "OPPO_APPSECRET");//OPPO 开放平台应用secret
                String appKey = PushConfigReader.readValue(context, "OPPO_APPKEY");//OPPO 开放平台应用key
                // A missing or empty key or secret returns false here, after init but before
                // registration is attempted.
                if (TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(appKey)) {
                    return false;
                }
                HeytapPushManager.register(context, appKey, appSecret, new ICallBackResultService() {
                    @Override
                    public void onRegister(int responseCode, String registerID) {
                        PushCommandMessage message = new PushCommandMessage();
                        message.platform = "OPPO";
                        message.command = PushCommandMessage.COMMAND_REGISTER;
                        message.resultCode = responseCode;
                        // With response code 0 the second value is the register ID and becomes the
                        // token; with any other code the same string is stored as the failure
                        // reason instead.
                        if (responseCode == 0) {
                            message.token = registerID;
                        } else {
                            message.reason = registerID;
                        }
                        BaseMessageReceiver.sendMessage(context, message, 3);
                    }

                    // The remaining callbacks are required by ICallBackResultService but forward
                    // nothing, so unregister, status, push-time and error results are dropped.
                    @Override
                    public void onUnRegister(int responseCode) {
                    }

                    @Override
                    public void onGetPushStatus(final int code, int status) {
                    }

                    @Override
                    public void onGetNotificationStatus(final int code, int status) {
                    }

                    @Override
                    public void onSetPushTime(final int code, final String s) {
                    }

                    @Override
                    public void onError(int code, String s) {
                    }
                });
                HeytapPushManager.requestNotificationPermission(); //推送消息通知栏权限相关的申请
                // True only means registration was requested; the token arrives later via
                // onRegister.
                return true;
            }
        } catch (Exception e) {
            // Any exception from init, the support check or registration is printed, and the
            // method falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Alias, tag, topic and account operations are empty for this platform and send no result
     * message.
     */
    @Override
    public void setAlias(Context context, String alias) {
    }

    @Override
    public void setTags(Context context, Set<String> tags) {
    }

    @Override
    public void register(Context context) {
        // Calls the SDK's resumePush; registration itself is started in isSupported.
        HeytapPushManager.resumePush();
    }

    @Override
    public void unsetAlias(Context context, String alias) {
    }

    @Override
    public void subscribeTopic(Context context, String topic) {
    }

    @Override
    public void unsubscribeTopic(Context context, String topic) {
    }

    @Override
    public void unregister(Context context) {
    }

    @Override
    public void setUserAccount(Context context, String account) {
    }

    @Override
    public void unsetUserAccount(Context context, String account) {

    }

    @Override
    public void clearNotifications(Context context) {
        // Implemented with the SDK's pausePush, while this class's own pausePush and resumePush
        // are empty.
        HeytapPushManager.pausePush();
    }

    @Override
    public void setNotificationQuietHours(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    @Override
    public void unsetTags(Context context, Set<String> tags) {
    }

    @Override
    public void setSmallIcon(Context context, int resId) {
    }

    @Override
    public void resumePush(Context context) {
    }

    @Override
    public void setChannel(Context context, String channel) {
    }

    @Override
    public void pausePush(Context context) {
    }
}
