/*
 * Stores the app's brightness mask level and the night-brightness flags, and pushes a new level to
 * each open BaseActivity as a status bar overlay color. The level is cached in a static field. It
 * is read lazily from preferences on first use, with 255 as the default, and each change writes it
 * to both the cache and preferences.
 */
package com.welbeno.welsara.utils;

import android.app.Activity;

import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.ScreenBrightnessUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Description 亮度存储及查询工具
 */

public class BrightnessUtils {

    /**
     * -1 means the value is not loaded yet; getBrightness replaces it on the first call.
     */
    private static int brightness = -1;

    public static int getBrightness() {
        if (brightness == -1) {
            brightness = PreferenceUtils.getInt("SAVE_MASK_BRIGHTNESS", 255, App.getInstance());
        }
        return brightness;
    }

    public static boolean isBrightnessNightTime() {
        if (SetConfigBean.isBrightnessNight() && SetConfigBean.needNoticeBrightnessNight()) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Returns true only when both flags are on and the local hour is 9 through 18
            // inclusive; for example, 18:59 counts and 19:00 does not.
            return hour >= 9 && hour <= 18;
        }
        return false;
    }

    public static void setBrightnessNight(boolean brightnessNight) {
        SetConfigBean.putBrightnessNight(brightnessNight);
        // Both flags follow the one argument, so turning the mode on also turns its notice on.
        SetConfigBean.putNoticBrightnessNight(brightnessNight);
    }

    public static void setBrightness(int brightness) {
        BrightnessUtils.brightness = brightness;
        PreferenceUtils.putInt("SAVE_MASK_BRIGHTNESS", brightness, App.getInstance());
        List<Activity> activities = App.getInstance().getActivityCallbacks().getActivities();
        // A null or empty activity list skips the loop, but the value has already been cached and
        // saved.
        if (activities != null && activities.size() != 0) {
            for (int i = 0; i < activities.size(); i++) {
                Activity activity = activities.get(i);
                // Activities that are not BaseActivity keep their old overlay.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).setStatusBarOverlayColor(ScreenBrightnessUtils.brightnessToHexColor(brightness));
                }
            }
        }

    }

    public static boolean isBrightnessNight() {
        return SetConfigBean.isBrightnessNight();
    }

    public static void setNoticeBrightnessNight(boolean noticeBrightnessNight) {
        SetConfigBean.putNoticBrightnessNight(noticeBrightnessNight);
    }

    /**
     * 正常屏幕亮度
     */
    public static void setFullBrightness() {
        setBrightness(255);
    }

    /**
     * 降低屏幕亮度
     */
    public static void setLowBrightness() {
        setBrightness(90);
    }

}
