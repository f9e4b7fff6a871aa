/*
 * Tracks how often a reminder pop-up has appeared, both today and over its lifetime, and saves
 * that state as JSON under one preferences key. The static save and load methods round-trip the
 * object through Gson. Loading falls back to a zeroed instance when the stored string is empty or
 * fails to parse, so callers never get null. canShowExpirationReminderToday checks the counters
 * against the two limits and can zero the daily count in memory; that change is kept only if the
 * caller saves the object afterwards.
 */
package com.welbeno.welsara.purchase.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.welbeno.welsara.App;
import com.google.gson.Gson;
import com.cytatro.utils.PrefsUtils;

import utils.DateUtils2;

import java.io.Serializable;

@Keep
public class VipExpirationReminderTime implements Serializable {

    public static final int MAX_SHOW_ORDER_TIME = 1;//自定义弹窗单日最大弹出次数
    public static final int MAX_SHOW_ORDER_TIME_TOTAL = 3;//自定义弹窗最大累计弹出次数
    private static final long serialVersionUID = 2151455955390792515L;

    /**
     * Epoch milliseconds, compared against System.currentTimeMillis; 0 means the pop-up has never
     * been shown.
     */
    public long lastShowDateTime = 0; //最后一次弹出时间
    public int lastShowOrderTimes = 0; //当天弹出过几次
    public int totalShowOrderTimes = 0; //累计弹出几次

    /**
     * If serialization throws, an empty string is saved, which the loader treats as no data and
     * replaces with empty().
     */
    public static void doSaveShowExpirationReminderData(VipExpirationReminderTime reminderTime){
        Gson gson = new Gson();
        String json = "";
        try {
            json = gson.toJson(reminderTime);
        }catch (Exception e){
            //序列化失败时保存空串
        }
        PrefsUtils.getInstance().putDefaultString(App.getInstance().getApplicationContext(), "save_show_expiration_reminder",json);

    }

    /**
     * The result is never null: a missing or unparsable value gives a fresh instance with all
     * counters at 0.
     */
    public static VipExpirationReminderTime getSaveShowExpirationReminderData(){
        String json = PrefsUtils.getInstance().getDefaultString(App.getInstance().getApplicationContext(), "save_show_expiration_reminder","");
        Gson gson = new Gson();
        VipExpirationReminderTime reminderTime = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                reminderTime = gson.fromJson(json, VipExpirationReminderTime.class);
            } catch (Exception e) {
               reminderTime = null;
            }
        }
        if (null == reminderTime){
            reminderTime = VipExpirationReminderTime.empty();
        }
        return reminderTime;
    }

    /**
     * Example: totalShowOrderTimes 3 returns false whatever the day. With a total of 2, shown
     * today, and a daily count of 1, the result is 1 < 1, which is false. On a different day the
     * daily count is reset to 0 and the result is true. The caller still has to increment both
     * counters, set the time and save.
     */
    public boolean canShowExpirationReminderToday() {
        //总次数超过上限，不能弹
        if (totalShowOrderTimes >= VipExpirationReminderTime.MAX_SHOW_ORDER_TIME_TOTAL){
            return false;
        }
        //判断是否是今天弹出
        boolean isToday = DateUtils2.isSameDay(lastShowDateTime, System.currentTimeMillis());
        //判断今天弹出次数是否超过限制
        if (isToday) {
            return this.lastShowOrderTimes < VipExpirationReminderTime.MAX_SHOW_ORDER_TIME;
        }
        //重置今天弹出次数
        this.lastShowOrderTimes = 0;
        return true;
    }

    public static VipExpirationReminderTime empty() {
        return new VipExpirationReminderTime();
    }

    public long getLastShowDateTime() {
        return lastShowDateTime;
    }

    public int getLastShowOrderTimes() {
        return lastShowOrderTimes;
    }

    public void setLastShowDateTime(long lastShowDateTime) {
        this.lastShowDateTime = lastShowDateTime;
    }

    public void setLastShowOrderTimes(int lastShowOrderTimes) {
        this.lastShowOrderTimes = lastShowOrderTimes;
    }
}
