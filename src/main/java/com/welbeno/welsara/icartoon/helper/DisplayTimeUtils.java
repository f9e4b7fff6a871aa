/*
 * Static UI helpers: the default display's height in pixels, and turning millisecond durations
 * into remind text or clock strings.
 */
package com.welbeno.welsara.icartoon.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;

import java.util.Formatter;
import java.util.Locale;

public class DisplayTimeUtils {

    public static int getScreenHeight(Context mContext) {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static String formatRemindTime(long remindTime) {
        String formatTime = null;
        // 大于1小时
        if (remindTime > 1 * 60 * 60 * 1000) {
            int hour = (int) (remindTime / (1 * 60 * 60 * 1000));
            formatTime = App.getInstance().getString(
                    R.string.remind_time_hour, hour);
        }
        // 1分钟-1小时之间
        else if (remindTime > 1 * 60 * 1000) {
            int minute = (int) (remindTime / (1 * 60 * 1000));
            formatTime = App.getInstance().getString(
                    R.string.remind_time_minute, minute);
        } else {
            int second = (int) (remindTime / 1000);
            formatTime = App.getInstance().getString(
                    R.string.msg_countdown, second);
        }
        return formatTime;
    }

    /**
     * The same for a duration held in a long; zero, negative and 24 hours or more give "00:00".
     */
    public static String formatDuration(long duration) {
        if (duration <= 0 || duration >= 24L * 1000 * 60 * 60) {
            return "00:00";
        }
        // The range check keeps the value below 86,400,000, which fits an int, so this cast cannot
        // overflow.
        return formatDuration((int) duration);
    }

    public static String formatDuration(int duration) {
        String formatDuration = "00:00";
        // Converts milliseconds to whole seconds, then uses H:MM:SS when at least an hour remains,
        // else MM:SS. 3,725,000 gives 1:02:05, 65,000 gives 01:05, and values under one second
        // give 00:00.
        if (duration > 0 && duration < 24 * 1000 * 60 * 60) {
            duration = duration / 1000;
            int seconds = duration % 60;
            int minutes = (duration / 60) % 60;
            int hours = (duration / 60) / 60;
            StringBuilder sFormatBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(sFormatBuilder,
                    Locale.getDefault());
            if (hours > 0) {
                formatDuration = mFormatter.format("%d:%02d:%02d", hours,
                        minutes, seconds).toString();
            } else {
                formatDuration = mFormatter.format("%02d:%02d", minutes,
                        seconds).toString();
            }
        }
        return formatDuration;
    }

    public static boolean isUserValid(Context mContext) {
        // The context argument is unused; the answer comes only from ToastHelper.
        return ToastHelper.getInstance().isUserValid();
    }
}
