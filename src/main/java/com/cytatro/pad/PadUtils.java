package com.cytatro.pad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

/**
 * Tablet layout switch. A device counts as a tablet when its screen is at least "large"; the
 * tablet layout is used only on such a device and while the user's setting allows it. The
 * setting is read once at init, so a change takes effect on the next start.
 */
public class PadUtils {

    private static final String PREFS_NAME = "pad_adapter";
    private static final String KEY_ENABLED = "pad_adapter_enabled";

    private static boolean padDevice;
    private static boolean padEnabled;

    public static void init(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        padDevice = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        padEnabled = isPadAdapterEnabled(context);
    }

    public static boolean isPadDevice() {
        return padDevice;
    }

    public static boolean isPad() {
        return padDevice && padEnabled;
    }

    public static boolean isPadAdapterEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, true);
    }

    public static void setPadAdapterEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
