package com.zenvorix.pushlibrary;

import android.content.Context;

import androidx.annotation.DrawableRes;

import java.util.Set;

/**
 *推送接口
 *
 */
public interface PushService {

    /**
     * 注册厂商推送
     *
     * @param context Context
     */
    void register(Context context);

    /**
     * 取消注册厂商推送
     *
     * @param context Context
     */
    void unregister(Context context);

    /**
     * 暂停推送
     *
     * @param context Context
     */
    void pausePush(Context context);

    /**
     * 恢复推送
     *
     * @param context Context
     */
    void resumePush(Context context);

    /**
     * 清除通知
     *
     * @param context Context
     */
    void clearNotifications(Context context);

    /**
     * 移除应用别名
     *
     * @param context Context
     * @param alias 别名
     */
    void unsetAlias(Context context, String alias);

    /**
     * 设置应用别名
     *
     * @param context Context
     * @param alias 别名
     */
    void setAlias(Context context, String alias);

    /**
     * 订阅标签
     *
     * @param context Context
     * @param topic 标签
     */
    void subscribeTopic(Context context, final String topic);

    /**
     * 取消订阅标签
     *
     * @param context Context
     * @param topic 标签
     */
    void unsubscribeTopic(Context context, final String topic);

    /**
     * 设置用户账号
     *
     * @param context Context
     * @param account 用户账号
     */
    void setUserAccount(Context context, String account);

    /**
     * 取消设置用户账号
     *
     * @param context Context
     * @param account 用户账号
     */
    void unsetUserAccount(Context context, String account);

    /**
     * 设置通知免打扰时段
     *
     * @param context Context
     * @param startHour 开始时间
     * @param startMinute 开始时间
     * @param endHour 结束时间
     * @param endMinute 结束时间
     */
    void setNotificationQuietHours(Context context, int startHour, int startMinute, int endHour, int endMinute);

    /**
     * 设置标签数据
     *
     * @param context Context
     * @param tagSet 标签数据
     */
    void setTags(Context context, Set<String> tagSet);

    /**
     * 移除标签数据
     *
     * @param context Context
     * @param tagSet 标签数据
     */
    void unsetTags(Context context, Set<String> tagSet);

    /**
     * 是否支持
     * @param context Context
     * @return True
     */
    boolean isSupported(Context context);

    /**
     * 设置小图标
     * @param drawableId 小图标res
     */
    void setSmallIcon(Context context, @DrawableRes int drawableId);

    /**
     * 设置channel
     *
     * @param context Context
     * @param channelId channel ID
     */
    void setChannel(Context context,String channelId);

}
