/*
 * Process-wide facade over the vendor push SDKs, obtained through getInstance. initPlatform, or
 * isSupported (which calls it with AUTO), picks one vendor PushService and stores it in platform.
 * Every other PushService method forwards to that object and silently does nothing while it is
 * null. initPlatform or isSupported must therefore succeed before register or any other call has
 * an effect. getPlatformName maps the stored object back to a PushPlatformType name.
 */
package com.zenvorix.pushlibrary;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.zenvorix.pushlibrary.platform.hwpush.HuaweiPushPlatform;
import com.zenvorix.pushlibrary.platform.oppo.OppoPushPlatform;
import com.zenvorix.pushlibrary.platform.vivo.VivoPushPlatform;

import java.util.Set;

import com.zenvorix.pushlibrary.platform.mipush.XiaomiPushPlatform;

/**
 * 推送管理
 *
 */
public class PushManager implements PushService {

    /**
     * volatile is required for double-checked locking, so another thread cannot see a partly
     * constructed instance.
     */
    private static volatile PushManager instance = null;
    /**
     * Null until initPlatform succeeds, reset to null when it fails, and read by all forwarding
     * methods.
     */
    private PushService platform;

    /**
     * 获取PushManager实例
     * @return PushManager
     */
    public static PushManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private PushManager() {

    }

    @Override
    public boolean isSupported(Context context) {
        // Besides answering, this replaces the current platform with the auto-detected one, or
        // clears it to null.
        return initPlatform(context, PushPlatformType.AUTO);
    }

    @Override
    public void register(Context context) {
        // Calls made before a platform has been selected are ignored without any error; the
        // methods below follow the same pattern.
        if (null != platform) {
            platform.register(context);
        }
    }

    @Override
    public void unregister(Context context) {
        if (null != platform) {
            platform.unregister(context);
        }
    }

    @Override
    public void pausePush(Context context) {
        if (null != platform) {
            platform.pausePush(context);
        }
    }

    @Override
    public void resumePush(Context context) {
        if (null != platform) {
            platform.resumePush(context);
        }
    }

    @Override
    public void clearNotifications(Context context) {
        if (null != platform) {
            platform.clearNotifications(context);
        }
    }

    @Override
    public void unsetAlias(Context context, String alias) {
        if (null != platform) {
            platform.unsetAlias(context, alias);
        }
    }

    @Override
    public void setAlias(Context context, String alias) {
        if (null != platform) {
            platform.setAlias(context, alias);
        }
    }

    @Override
    public void subscribeTopic(Context context, String topic) {
        if (null != platform) {
            platform.subscribeTopic(context,topic);
        }
    }

    @Override
    public void unsubscribeTopic(Context context, String topic) {
        if (null != platform) {
            platform.unsubscribeTopic(context,topic);
        }
    }

    @Override
    public void setUserAccount(Context context, String account) {
        if (null != platform) {
            platform.setUserAccount(context, account);
        }
    }

    @Override
    public void unsetUserAccount(Context context, String account) {
        if (null != platform) {
            platform.unsetUserAccount(context, account);
        }
    }

    @Override
    public void setNotificationQuietHours(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        if (null != platform) {
            platform.setNotificationQuietHours(context, startHour, startMinute, endHour, endMinute);
        }
    }

    @Override
    public void setTags(Context context, Set<String> tagSet) {
        if (null != platform) {
            platform.setTags(context, tagSet);
        }
    }

    @Override
    public void unsetTags(Context context, Set<String> tagSet) {
        if (null != platform) {
            platform.unsetTags(context, tagSet);
        }
    }

    @Override
    public void setSmallIcon(Context context, @DrawableRes int drawableId) {
        if (null != platform) {
            platform.setSmallIcon(context, drawableId);
        }
    }

    @Override
    public void setChannel(Context context, String channelId) {
        if (null != platform) {
            platform.setChannel(context, channelId);
        }
    }

    /**
     * 获取平台
     * @return 平台名称
     */
    public String getPlatformName() {
        // A null platform fails every instanceof test and yields NONE; JIGUANG is never returned
        // here.
        if (platform instanceof XiaomiPushPlatform) {
            return PushPlatformType.XIAOMI;
        } else if (platform instanceof HuaweiPushPlatform) {
            return PushPlatformType.HUAWEI;
        } else if (platform instanceof OppoPushPlatform) {
            return PushPlatformType.OPPO;
        } else if (platform instanceof VivoPushPlatform) {
            return PushPlatformType.VIVO;
        } else {
            return PushPlatformType.NONE;
        }
    }

    /**
     * 判断并返回是否支持的推送平台提供商
     *
     * @param context 应用上下文
     * @param pushPlatformType 推送平台类型
     * @return boolean
     */
    public boolean initPlatform(Context context,@PushPlatformType String pushPlatformType) {
        // An explicit VIVO, NONE or JIGUANG matches no branch, so res stays false and platform is
        // cleared below.
        boolean res = false;
        if (PushPlatformType.XIAOMI.equals(pushPlatformType)) {
            platform = new XiaomiPushPlatform();
            res = platform.isSupported(context);
        } else if (PushPlatformType.HUAWEI.equals(pushPlatformType)) {
            platform = new HuaweiPushPlatform();
            res = platform.isSupported(context);
        }else if (PushPlatformType.OPPO.equals(pushPlatformType)){
            platform = new OppoPushPlatform();
            res = platform.isSupported(context);
        }else if (PushPlatformType.AUTO.equals(pushPlatformType)){
            // Device makers are checked in a fixed order, Xiaomi, Huawei, Oppo, Vivo, and the
            // first match wins; if none matches, the result is false.
            if (PushUtils.isXiaomi()) {
                platform = new XiaomiPushPlatform();
                res = platform.isSupported(context);
            } else if (PushUtils.isHuawei()) {
                platform = new HuaweiPushPlatform();
                res = platform.isSupported(context);
            }else if (PushUtils.isOppo()) {
                platform = new OppoPushPlatform();
                res = platform.isSupported(context);
            }else if (PushUtils.isVivo()) {
                platform = new VivoPushPlatform();
                res = platform.isSupported(context);
            }
        }

        // Clears a selection that failed its support check. For example, XIAOMI on a device where
        // XiaomiPushPlatform.isSupported returns false leaves platform null, not a stale object.
        if (!res) {
            platform = null;
        }
        return res;
    }


    /** Removes all of the app's notifications; the same as clearNotifications. */
    public void cancelAllNotifications(Context context) {
        // Like every forwarding method, this does nothing until a platform has been selected.
        clearNotifications(context);
    }
}
