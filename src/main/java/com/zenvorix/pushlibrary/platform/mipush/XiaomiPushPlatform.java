package com.zenvorix.pushlibrary.platform.mipush;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.zenvorix.pushlibrary.PushService;

import java.util.Set;

/**
 * Xiaomi push. Its vendor SDK is not part of this build, so the platform reports itself as not
 * supported and PushManager does not use it; every command is then left undone.
 */
public class XiaomiPushPlatform implements PushService {

    @Override
    public boolean isSupported(Context context) {
        return false;
    }

    @Override
    public void register(Context context) {
    }

    @Override
    public void unregister(Context context) {
    }

    @Override
    public void pausePush(Context context) {
    }

    @Override
    public void resumePush(Context context) {
    }

    @Override
    public void clearNotifications(Context context) {
    }

    @Override
    public void unsetAlias(Context context, String alias) {
    }

    @Override
    public void setAlias(Context context, String alias) {
    }

    @Override
    public void subscribeTopic(Context context, String topic) {
    }

    @Override
    public void unsubscribeTopic(Context context, String topic) {
    }

    @Override
    public void setUserAccount(Context context, String account) {
    }

    @Override
    public void unsetUserAccount(Context context, String account) {
    }

    @Override
    public void setNotificationQuietHours(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    @Override
    public void setTags(Context context, Set<String> tagSet) {
    }

    @Override
    public void unsetTags(Context context, Set<String> tagSet) {
    }

    @Override
    public void setSmallIcon(Context context, @DrawableRes int drawableId) {
    }

    @Override
    public void setChannel(Context context, String channelId) {
    }
}
