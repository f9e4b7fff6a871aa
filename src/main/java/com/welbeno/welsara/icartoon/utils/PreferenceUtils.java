/*
 * Wraps one shared-preferences file, named after the package plus "_preferences" and opened in
 * private mode. Every getter and setter reaches that file through getSharedPreferences. A non-null
 * context passed in is used first; with null, the context kept by init is used instead, so init
 * must run before any call with a null context. Writes use apply, so later reads in the same
 * process see them at once while the disk write happens later.
 */
package com.welbeno.welsara.icartoon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes the app's default shared preferences. Every call names the context to use;
 * init keeps the application context for later use.
 */
public class PreferenceUtils {
    private static final String KEY_ADV_SHOW_TIME_POSITIONS = "SAVE_ADV_SHOW_TIME_POSITIONS";

    /**
     * Holds only the application context, so this static field keeps no activity alive.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        Context ctx = context != null ? context.getApplicationContext() : appContext;
        // For a package com.x the file is "com.x_preferences", the same name the platform's
        // default preferences use.
        return ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue, Context context) {
        return getSharedPreferences(context).getInt(key, defValue);
    }

    public static void putInt(String key, int value, Context context) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue, Context context) {
        return getSharedPreferences(context).getLong(key, defValue);
    }

    public static void putLong(String key, long value, Context context) {
        getSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return getSharedPreferences(context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getPreference(String key, String defValue, Context context) {
        return getString(key, defValue, context);
    }

    public static void putPreference(String key, String value, Context context) {
        putString(key, value, context);
    }

    /**
     * The ad positions whose show times are recorded.
     */
    public static Set<String> getAdvShowTimePositions(Context context) {
        // The stored set is copied into a new HashSet because the platform's returned set must not
        // be changed. Callers may edit the copy and pass it back to saveAdvShowTimePositions. A
        // missing key gives an empty set.
        return new HashSet<>(getSharedPreferences(context).getStringSet(KEY_ADV_SHOW_TIME_POSITIONS, new HashSet<>()));
    }

    public static void saveAdvShowTimePositions(Context context, Set<String> positions) {
        // Replaces the whole stored set with positions.
        getSharedPreferences(context).edit().putStringSet(KEY_ADV_SHOW_TIME_POSITIONS, positions).apply();
    }
}
