/*
 * Debounces taps by rejecting a click that comes too soon after the last accepted one, tracked by
 * one global timestamp or by one timestamp per view id.
 */
package com.welbeno.welsara.icartoon.utils;

import java.util.HashMap;
import java.util.Map;

import com.cytatro.utils.LogUtils;

/**
 * 类介绍：用于防止快速点击导致大量跳转
 */

public class ClickUtils  {
    /**
     * Shared by isFastClick and isFastClickWithin, so an accepted click in either starts the
     * window for both.
     */
    private static long lastClickTime = 0L;
    private static final long FAST_CLICK_DELAY_TIME = 2000L;
    private static Map<Integer, Long> lastClickTimes = new HashMap<>();


    private static final String TAG = "ClickUtils";

    /**
     *
     * @return true =当前为快速点击，false=并不是快速点击
     */
    public static boolean isFastClick() {
        long api = System.currentTimeMillis();
        if (api - lastClickTime < FAST_CLICK_DELAY_TIME) {
            LogUtils.logWithTag(TAG, "click too fast.");
            return true;
        }
        lastClickTime = api;
        return false;
    }

    /**
     * A rejected click does not refresh the stored time, so the window runs from the last accepted
     * click: taps at 0, 1500 and 2100 ms are accepted, rejected, accepted. An unseen id counts as
     * time 0 and is accepted.
     */
    public static boolean isFastClickById(int id) {
        long api = System.currentTimeMillis();
        long deltalClickTime = api - (lastClickTimes.get(id) == null ? 0L : lastClickTimes.get(id));
        if (deltalClickTime < FAST_CLICK_DELAY_TIME) {
            LogUtils.logWithTag(TAG, "click too fast.");
            return true;
        }
        lastClickTimes.put(id, api);
        return false;
    }


    /**
     * 跳转频率设置
     * @param fastDelayTime 判定为快速点击的时间间隔（毫秒）
     * @return true =当前为快速点击，false=并不是快速点击
     */
    public static boolean isFastClickWithin(long fastDelayTime) {
        long api = System.currentTimeMillis();
        if (api - lastClickTime < fastDelayTime) {
            LogUtils.logWithTag(TAG, "click too fast.");
            return true;
        }
        lastClickTime = api;
        return false;
    }

}
