// Stand-in for the SensorsData logger: writes to logcat.
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

public class SALog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printStackTrace(Exception e) {
        Log.w("SA", e);
    }
}
