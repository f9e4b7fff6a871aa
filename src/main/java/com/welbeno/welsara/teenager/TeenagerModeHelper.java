/*
 * Holds teenager-mode state in static fields. It combines a server-config switch, a status cache
 * backed by default preferences under KEY_STATUS, and timestamps taken from server time for the
 * last prompt and for unlocking the night and time limits. enabled defaults to false, so
 * isTeenagerModeOn reports off until applyConfig sees the switch set to 1. turnOn and turnOff
 * write the user bean, the cache and the preferences together, while syncStatusFromUser copies the
 * status from a user bean.
 */
package com.welbeno.welsara.teenager;

import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.common.logic.ServerTimeLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ConfigBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.teenager.presenter.TeenagerTimeLimiter;
import com.cytatro.utils.PrefsUtils;

import utils.DateUtils2;

/**
 * @desc 少年模式的一些设置
 */
public class TeenagerModeHelper {
    /**
     * Has the same value as STATUS_ON.
     */
    public static final int STATUS_ENABLED = 1;
    public static final String SP_NAME = "sp_teenager_model";
    /**
     * 存储值state
     */
    public static final String KEY_STATUS = "teenager_model_status";
    public static final String KEY_SHOW_TIME = "show_time_teenager_model";
    private static boolean enabled;
    /**
     * 开启少年模式
     */
    public static final int STATUS_ON = 1;
    /**
     * 关闭少年模式
     */
    public static final int STATUS_OFF = 2;
    public static Integer statusCache;
    /**
     * 解除夜间限制的时间
     */
    public static final String KEY_UNLOCK_NIGHT_LIMIT = "unlock_night_limit_teenager_model";
    /**
     * 解除时间限制的时间
     */
    public static final String KEY_UNLOCK_TIME_LIMIT = "unlock_time_limit_teenager_model";
    public static final String KEY_LAST_TIME_LIMIT = "last_time_limit_teenager_model";

    public static final void applyConfig(ConfigBean configBean) {
        enabled = configBean.enable_teenager_model == 1;
    }

    /**
     * Returns true when no show time has been stored, or when the server time is later than the
     * stored time and falls on a different day. For example, a prompt shown at 23:00 is over at
     * 00:10 the next day but not at 23:30 the same day, and a clock earlier than the stored time
     * gives false.
     */
    public static boolean isShowWindowOver() {
        long lastShowTime = PrefsUtils.getInstance().getDefaultLong(App.getInstance(), TeenagerModeHelper.KEY_SHOW_TIME, 0);
        if (lastShowTime <= 0) {
            // 从未展示过 则认为展示已结束
            return true;
        }
        long currentTime = ServerTimeLogic.getNowTime();
        if (currentTime > lastShowTime) {
            // 当前时间 大于 上次设置展示时间
            if (!DateUtils2.isSameDay(lastShowTime, currentTime)) {
                //非同一天只需要当前时间大于上次设置展示时间
                return true;
            }
        }
        return false;
    }

    public static void turnOffTeenagerMode() {
        UserManager.getInstance().getUser().teenager_model_status = STATUS_OFF;
        statusCache = STATUS_OFF;
        TeenagerTimeLimiter.releaseInstance();
        // Because KEY_SHOW_TIME is then written as 0, isShowWindowOver returns true afterwards.
        TeenagerModeHelper.saveStatus(STATUS_OFF);

        // 重置上次展示时间为0（即认为没有展示过）
        PrefsUtils.getInstance().putDefaultLong(App.getInstance(), KEY_SHOW_TIME, 0L);
    }

    public static boolean isTeenagerModeOn() {
        if (!enabled) {
            return false;
        }
        // Reads preferences only on the first check; a missing value reads as 0, which matches
        // neither status, so the mode is reported as off.
        if (statusCache == null) {
            statusCache = readStatus();
        }
        return statusCache == STATUS_ON;
    }

    /**
     * Same as isTeenagerModeOn.
     */
    public static boolean isTeenagerMode() {
        return isTeenagerModeOn();
    }

    public static void turnOnTeenagerMode() {
        UserManager.getInstance().getUser().teenager_model_status = STATUS_ON;
        statusCache = STATUS_ON;
        saveStatus(STATUS_ON);
    }

    public static void saveShowTime() {
        // 保存当前时间作为上次展示时间
        PrefsUtils.getInstance().putDefaultLong(App.getInstance(), KEY_SHOW_TIME, ServerTimeLogic.getNowTime());
    }

    public static void saveUnlockNightLimitTime() {
        // 保存当前时间作为解除夜间限制的时间
        PrefsUtils.getInstance().putDefaultLong(App.getInstance(), KEY_UNLOCK_NIGHT_LIMIT, ServerTimeLogic.getNowTime());
    }

    public static void saveUnlockTimeLimitTime() {
        // 保存当前时间作为解除时间限制的时间
        PrefsUtils.getInstance().putDefaultLong(App.getInstance(), KEY_UNLOCK_TIME_LIMIT, ServerTimeLogic.getNowTime());
    }

    public static void syncStatusFromUser(UserBean userBean) {
        if (userBean == null) {
            return;
        }
        // The user bean's value is cached and saved as given, including values other than
        // STATUS_ON and STATUS_OFF.
        statusCache = userBean.teenager_model_status;
        saveStatus(statusCache);
    }

    public static void saveStatus(int status) {
        PrefsUtils.getInstance().putDefaultInt(App.getInstance(), KEY_STATUS, status);
    }

    public static int readStatus() {
        return PrefsUtils.getInstance().getDefaultInt(App.getInstance(), KEY_STATUS, 0);
    }

    public static long getUnlockNightLimitTime() {
        return PrefsUtils.getInstance().getDefaultLong(App.getInstance(), KEY_UNLOCK_NIGHT_LIMIT, 0);
    }

    public static long getUnlockTimeLimitTime() {
        return PrefsUtils.getInstance().getDefaultLong(App.getInstance(), KEY_UNLOCK_TIME_LIMIT, 0);
    }

    /**
     * True when a TeenagerSettingActivity is among the activities tracked by the app's lifecycle
     * callbacks.
     */
    public static boolean isSettingPageOpen() {
        return App.getInstance().getActivityCallbacks().hasActivity(TeenagerSettingActivity.class);
    }


}
