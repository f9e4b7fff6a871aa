/*
 * Static wrappers that forward push setup, notification control, and alias, tag and topic changes
 * to the PushManager singleton, mostly passing the App instance as context. initPush is the entry
 * point: it starts a platform, then sets the small icon, channel and account, so those settings
 * are applied after the platform is initialised. The other methods can be called on their own
 * afterwards; PushLogic uses the alias, tag and topic ones to keep vendor and server state
 * aligned.
 */
package com.welbeno.welsara.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.DrawableRes;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.zenvorix.pushlibrary.PushManager;

import java.util.Set;

public class PushHelper {

    /**
     * 初始化推送平台，并设置通知图标、渠道和账号
     *
     * @param platform 推送平台
     */
    public static void initPush(String platform) {
        // Any Throwable from the library or the channel lookup is only printed, so a failed init
        // leaves push unconfigured without crashing the caller, and the steps after the failing
        // one are skipped.
        try {
            PushManager.getInstance().initPlatform(App.getInstance(), platform);
            PushHelper.setNotificationIcon(App.getInstance(), R.mipmap.ic_launcher);
            String channelName = ChannelUtils.getChannel(App.getInstance());
            PushHelper.initPushChannel(App.getInstance(), channelName);
            // The same channel string serves as both the notification channel and the push
            // account, so installs from one channel share an account value.
            PushHelper.setPushAccount(channelName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 示例：打开漫画详情页
     */
    @Deprecated
    public static void openComicPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("tisamanapp://goto?page=dir&comic_id=12345");
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.toUri(Intent.URI_INTENT_SCHEME);
        context.startActivity(intent);
    }

    /**
     * 默认自动配置推送平台
     * 需要特定推送平台调用{@link PushHelper#initPush}
     */
    public static void initPushAuto() {
        // "AUTO" leaves the platform choice to PushManager; PushMessageReceiver later calls
        // initPush with a fixed name when Huawei SDK init fails.
        PushHelper.initPush("AUTO");
    }

    public static void pausePush(Context context) {
        PushManager.getInstance().pausePush(context);
    }

    public static void resumePush(Context context) {
        PushManager.getInstance().resumePush(context);
    }

    public static void stopPush() {
        PushManager.getInstance().unregister(App.getInstance());
    }

    public static void clearNotifications(Context context) {
        PushManager.getInstance().clearNotifications(context);
    }

    /**
     * 取消所有通知
     *
     * @param context 上下文
     */
    public static void cancelAllNotifications(Context context) {
        PushManager.getInstance().cancelAllNotifications(context);
    }

    /**
     * Hours and minutes are passed straight through; no range check is done here.
     */
    public static void setQuietHours(int startHour, int startMinutes, int endHour, int endMinutes) {
        PushManager.getInstance().setNotificationQuietHours(App.getInstance(), startHour, startMinutes, endHour, endMinutes);
    }

    public static void setNotificationIcon(Context context, @DrawableRes int resId) {
        PushManager.getInstance().setSmallIcon(context, resId);
    }

    public static void initPushChannel(Context context, String channel) {
        PushManager.getInstance().setChannel(context, channel);
    }

    public static void setPushAccount(String account) {
        PushManager.getInstance().setUserAccount(App.getInstance(), account);
    }

    public static void addAlias(String alias) {
        PushManager.getInstance().setAlias(App.getInstance(), alias);
    }

    public static void addTags(Set<String> tags) {
        PushManager.getInstance().setTags(App.getInstance(), tags);
    }

    public static void addTopic(String topic) {
        PushManager.getInstance().subscribeTopic(App.getInstance(), topic);
    }

    public static void removeAlias(String alias) {
        PushManager.getInstance().unsetAlias(App.getInstance(), alias);
    }

    public static void removeTags(Set<String> tags) {
        PushManager.getInstance().unsetTags(App.getInstance(), tags);
    }

    public static void removeTopic(String topic) {
        PushManager.getInstance().unsubscribeTopic(App.getInstance(), topic);
    }

    /**
     * Makes the same call as removeTopic; both unsubscribe from a single topic.
     */
    public static void unsubscribeTopic(String topic) {
        PushManager.getInstance().unsubscribeTopic(App.getInstance(), topic);
    }


}
