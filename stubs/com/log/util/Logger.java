// Stand-in for the com.log.util Logger: writes to Android's log.
package com.log.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
