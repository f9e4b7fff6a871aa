/*
 * Gives a vendor push platform a PushService in which isSupported answers false and every other
 * call returns at once without touching its arguments. The class is abstract, so it is used only
 * through a subclass, such as the Huawei and Xiaomi platforms, which add nothing.
 */
package com.zenvorix.pushlibrary.platform;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.zenvorix.pushlibrary.PushService;

import java.util.Set;

/**
 * A push platform whose vendor SDK is not part of this build: it reports itself as not supported,
 * so PushManager does not use it, and every command is left undone.
 */
public abstract class UnsupportedPushPlatform implements PushService {


    @Override
    public boolean isSupported(Context context) {
        // False for any context, including null, because the context is never read.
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

    /**
     * The hours and minutes are neither checked nor stored, so out-of-range values pass without
     * error.
     */
    @Override
    public void setNotificationQuietHours(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    @Override
    public void setTags(Context context, Set<String> tagSet) {
    }

    @Override
    public void unsetTags(Context context, Set<String> tagSet) {
    }

    /**
     * The drawable id is ignored, so no icon is set.
     */
    @Override
    public void setSmallIcon(Context context, @DrawableRes int drawableId) {
    }

    @Override
    public void setChannel(Context context, String channelId) {
    }
}
