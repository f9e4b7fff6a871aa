/*
 * Reads and changes screen brightness at two levels. One is the current window only, through its
 * layout params. The other is the system-wide setting and auto-brightness mode, through
 * Settings.System. Levels use a 0..255 scale and are converted to the window's 0..1 float.
 * clampBrightness keeps levels within 0..254 for the color and window conversions and for the
 * value taken from BrightnessUtils.
 */
package com.welbeno.welsara.icartoon.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.welbeno.welsara.utils.BrightnessUtils;

public class ScreenBrightnessUtils {
    public static String brightnessToHexColor(int brightness) {
        brightness = clampBrightness(brightness);
        // Higher brightness gives a lower first byte. Level 0 gives 51 and a result of 204
        // ("#cc000000"). Level 254 gives 51+203 and a result of 1 ("#01000000"). The string has
        // #AARRGGBB form with black color channels.
        int dimmingFactor = 51 + (int)((double)brightness * 0.8D);
        int result = 255 - dimmingFactor;
        // A result below 16 has only one hex digit, so a zero is added to keep the first byte two
        // characters long.
        return Integer.toHexString(result).length() == 1 ? "#0" + Integer.toHexString(result) + "000000" : "#" + Integer.toHexString(result) + "000000";
    }

    public static boolean isAutoBrightness(Activity aty) {
        boolean automicBrightness = false;
        ContentResolver contentResolver = aty.getContentResolver();

        try {
            // Mode 1 means automatic. A missing setting or any error leaves the result false.
            automicBrightness = Settings.System.getInt(contentResolver, "screen_brightness_mode") == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return automicBrightness;
    }

    /**
     * Changes only this window, not the system setting. Errors are printed.
     */
    public static void setWindowBrightness(Activity aty, float brightness) {
        try {
            Window window = aty.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = brightness;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getSystemBrightness(Activity aty) {
        // Returns -1 when the setting is absent.
        return android.provider.Settings.System.getInt(aty.getContentResolver(), "screen_brightness", -1);
    }

    public static void setSystemBrightness(Context context, int brightness) {
        //获取系统亮度的Uri
        Uri uri = Settings.System.getUriFor("screen_brightness");
        Settings.System.putInt(context.getContentResolver(), "screen_brightness", brightness);
        // Notifying the setting's Uri lets observers of screen_brightness see the change.
        context.getContentResolver().notifyChange(uri, null);
    }

    public static int clampBrightness(int brightness) {
        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > 254) {
            brightness = 254;
        }
        return brightness;
    }

    public static int getUserBrightness() {
        int brightness = BrightnessUtils.getBrightness();
        brightness = clampBrightness(brightness);
        return brightness;
    }

    public static void setBrightnessLevel(Activity aty, int brightness) {
        // Zero or negative levels are raised to 1, so the window gets about 0.004 rather than 0.
        // Level 128 becomes about 0.502.
        if(brightness <= 0) {
            brightness = 1;
        }
        float screenBrightness = (float)brightness / 255.0F;
        setWindowBrightness(aty, screenBrightness);
    }

    public static void enableAutoBrightness(Activity aty) {
        Settings.System.putInt(aty.getContentResolver(), "screen_brightness_mode", 1);
    }

    /**
     * Mode 0 selects manual brightness.
     */
    public static void disableAutoBrightness(Activity aty) {
        int brightnessMode = 0;
        Settings.System.putInt(aty.getContentResolver(), "screen_brightness_mode", brightnessMode);
    }


    /**
     * A brightness level (0..255) as a window brightness (0..1).
     */
    public static float toWindowBrightness(int brightness) {
        // Because of the clamp, 255 maps to 254/255 (about 0.996), and negative levels map to 0.
        return clampBrightness(brightness) / 255f;
    }
}
