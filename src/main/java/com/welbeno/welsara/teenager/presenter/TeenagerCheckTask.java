/*
 * Decides whether the server time falls inside the nightly quiet window and reports the result to
 * a TeenagerTimeLimiter. resolveTimeOfDay turns clock text into a timestamp on the same calendar
 * day as a given time. The start and end getters feed it the configured quiet times, with default
 * hours of 22 and 6. The window crosses midnight, so a time counts as inside when it is at or
 * after the start or at or before the end. run adds a check for a night unlock recorded today,
 * then passes true or false to updateLimitState.
 */
package com.welbeno.welsara.teenager.presenter;

import com.welbeno.welsara.icartoon.common.logic.ServerTimeLogic;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.cytatro.utils.LogUtils;

import java.util.Calendar;

import app.api.AppConstants;
import utils.DateUtils3;

public class TeenagerCheckTask implements Runnable {
    private final TeenagerTimeLimiter presenter;

    public TeenagerCheckTask(TeenagerTimeLimiter presenter) {
        this.presenter = presenter;
    }


    /**
     * Reads up to three colon-separated fields as hour, minute and second, and ignores any further
     * fields; "23:30" gives 23:30:00 on now's day. If a field fails to parse, the fields before it
     * are kept and the rest keep their defaults, so "21:xx" gives 21:00:00. A null text gives
     * defaultHour:00:00. Calendar.set leaves MILLISECOND unchanged, so the result carries now's
     * milliseconds.
     */
    private static long resolveTimeOfDay(long now, int defaultHour, String clockText) {
        String[] parts;
        int hour = defaultHour;
        int minute = 0;
        int second = 0;
        try {
            parts = clockText.split(":");
            for (int i = 0, length = parts.length; i < length; i++) {
                if (0 == i) {
                    hour = Integer.valueOf(parts[i]);
                }
                if (1 == i) {
                    minute = Integer.valueOf(parts[i]);
                }
                if (2 == i) {
                    second = Integer.valueOf(parts[i]);
                }
            }
        } catch (Exception e) {
            // 解析失败时保留已解析的部分，其余使用默认值
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hour, minute, second);
        return calendar.getTimeInMillis();
    }

    public static boolean isInLimitPeriod() {
        long now = ServerTimeLogic.getNowTime();
        long limitStartTime = getLimitStartTime(now);
        long limitEndTime = getLimitEndTime(now);
        // With start 22:00 and end 06:00, 23:00 matches the first test and 05:00 the second, while
        // 12:00 matches neither.
        return now >= limitStartTime || now <= limitEndTime;
    }

    public static boolean isInLimitPeriodAt(long timeStamp) {
        long limitStartTime = getLimitStartTime(timeStamp);
        long limitEndTime = getLimitEndTime(timeStamp);
        // Same window test as isInLimitPeriod, but start and end are computed on the timestamp's
        // own day, and DateUtils3.isToday must also hold.
        return DateUtils3.isToday(timeStamp) && (timeStamp >= limitStartTime || timeStamp <= limitEndTime);
    }

    @Override
    public void run() {
        try {
            long now = ServerTimeLogic.getNowTime();
            long limitStartTime = getLimitStartTime(now);
            long limitEndTime = getLimitEndTime(now);
            if (now >= limitStartTime || now <= limitEndTime) {
                long unlockLimitTime = TeenagerModeHelper.getUnlockNightLimitTime();
                // A night unlock stored for today that itself lies in the window lifts the limit,
                // so false lets the limiter go on with its normal usage check.
                if (DateUtils3.isToday(unlockLimitTime) && (unlockLimitTime >= limitStartTime || unlockLimitTime <= limitEndTime)) {
                    presenter.updateLimitState(false);
                    return;
                }
                presenter.updateLimitState(true);
                return;
            }
        } catch (Exception e) {
            // An error is only logged; control then falls through to updateLimitState(false), so
            // the check loop keeps running.
            LogUtils.log(e.getMessage());
        }
        presenter.updateLimitState(false);
    }

    public static long getLimitEndTime(long now) {
        return resolveTimeOfDay(now, 6, AppConstants.quietEndTime);
    }

    public static long getLimitStartTime(long now) {
        return resolveTimeOfDay(now, 22, AppConstants.quietStartTime);
    }
}
