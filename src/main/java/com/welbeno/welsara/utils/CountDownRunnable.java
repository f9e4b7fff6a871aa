/*
 * Works out how many days, hours, minutes and seconds remain until a target time in seconds,
 * measured against the server clock from NoticeWelfareLogic. Each run() makes one reading from
 * remainTime and reports it to the listener, with a finished flag once the target has passed.
 * formatRemaining gives the same string parts without a listener.
 */
package com.welbeno.welsara.utils;

import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.cytatro.utils.ServiceLocator;

/**
 * 倒计时任务
 *
 */
public class CountDownRunnable implements Runnable {

    private CountDownListener listener;
    /**
     * 倒计时结束时间（秒）
     */
    private long remainTime;

    public CountDownRunnable(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * 分割时间
     */
    private static int[] splitTime(long timeInSec) {
        // allTime is the seconds left; a target in the past gives null, while exactly zero still
        // gives an all-zero array.
        long allTime = timeInSec - getServerNowTime();
        if (allTime < 0) {
            return null;
        }
        // SECOND_VALUE is seconds per minute, MINUTE_VALUE minutes per hour, HOUR_VALUE hours per
        // day, so DAY_VALUE is minutes per day. Example: 90061 seconds gives 90061/1440/60 = 1
        // day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 1 second.
        long SECOND_VALUE = 60;
        long MINUTE_VALUE = 60;
        long HOUR_VALUE = 24;
        long DAY_VALUE = MINUTE_VALUE * HOUR_VALUE;
        int[] arr = new int[4];
        arr[3] = (int) (allTime % SECOND_VALUE);
        arr[2] = (int) ((allTime / SECOND_VALUE) % MINUTE_VALUE);
        arr[1] = (int) ((allTime / MINUTE_VALUE / SECOND_VALUE) % HOUR_VALUE);
        arr[0] = (int) (allTime / DAY_VALUE / SECOND_VALUE);
        return arr;
    }

    /**
     * Days are left unpadded and the rest get two digits, so {1, 1, 1, 1} becomes "1", "01", "01",
     * "01".
     */
    private static String[] formatParts(int[] arr) {
        return new String[]{String.valueOf(arr[0]), padTwoDigits(arr[1]), padTwoDigits(arr[2]), padTwoDigits(arr[3])};
    }

    public static String[] formatRemaining(long timeInSec) {
        int[] arr = splitTime(timeInSec);
        return arr == null ? null : formatParts(arr);
    }

    private static String padTwoDigits(int input) {
        String intString = String.valueOf(input);
        if (intString.length() == 1) {
            intString = "0" + intString;
        }
        return intString;
    }

    @Override
    public void run() {
        // The value stored by setRemainingMillis is read here as a target time in seconds on the
        // server clock.
        int[] arr = CountDownRunnable.splitTime(remainTime);
        if (arr == null) {// 停止倒计时
            // A finished countdown is reported as true with both arrays null.
            if (listener != null) {
                listener.onResult(true, null, null);
            }
        } else {
            String[] split = formatParts(arr);
            if (listener != null) {
                listener.onResult(false, arr, split);
            }
        }
    }

    /**
     * Same shape formatParts gives for zero time left.
     */
    public static String[] emptyTimeParts() {
        return new String[]{"0", "00", "00", "00"};
    }

    private static long getServerNowTime() {
        return ServiceLocator.get(NoticeWelfareLogic.class).getServerTime().getServerNowTimeInSec();
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setRemainingMillis(long remainingMillis) {
        this.remainTime = remainingMillis;
    }

    /**
     * The INDEX constants are positions in both arrays passed to onResult.
     */
    public interface CountDownListener {
        int INDEX_DAY = 0;
        int INDEX_HOUR = 1;
        int INDEX_MINUTE = 2;
        int INDEX_SECOND = 3;

        /**
         * @param result 是否倒计时结束
         */
        void onResult(boolean result, int[] dataIntegersArray, String[] dataStringArray);
    }
}
