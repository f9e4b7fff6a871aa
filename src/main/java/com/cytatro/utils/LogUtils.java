/*
 * Sends every logging call through the private print, which drops the message while the static
 * debug flag is false and otherwise writes it with android.util.Log at the chosen priority. The
 * many public names are aliases that differ only in priority, which is debug, info, warn or error,
 * and in whether a tag is given or DEFAULT_TAG is used. ensureDirectory creates a directory and
 * reports the result through the same gate.
 */
package com.cytatro.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * The app's log helper. Nothing is written while debug logging is off (setDebug(false)).
 */
public class LogUtils {

    /**
     * Falls back to "\n" when the system property is not set.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    private static final String DEFAULT_TAG = "LogUtils";

    /**
     * One flag for the whole process, on from the start, so messages are written until
     * setDebug(false) is called.
     */
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    private static void print(int priority, String tag, Object msg) {
        if (debug) {
            // A null or empty tag is replaced by DEFAULT_TAG, and String.valueOf prints a null
            // message as "null" instead of throwing.
            Log.println(priority, TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, String.valueOf(msg));
        }
    }

    public static void log(Object msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void log(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void logWithTag(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void logMessage(Object msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void logDebug(Object msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void logUrl(String url) {
        print(Log.DEBUG, "url", url);
    }

    public static void logError(String tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void print(Object msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void print(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(Object msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void d(Object msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(Object msg) {
        print(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void info(Object msg) {
        print(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void info(String tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(Object msg) {
        print(Log.WARN, DEFAULT_TAG, msg);
    }

    public static void warn(Object msg) {
        print(Log.WARN, DEFAULT_TAG, msg);
    }

    public static void warn(String tag, Object msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(Object msg) {
        print(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void error(Object msg) {
        print(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void error(String tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    /** Logs the stack of the calling thread. */
    public static void printException() {
        // The Throwable is created here only to capture where the call came from; the trace starts
        // with this method's own frame.
        print(Log.ERROR, DEFAULT_TAG, Log.getStackTraceString(new Throwable()));
    }

    /** Creates the directory and its parents when it does not exist yet. */
    public static boolean ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing directory counts as success without calling mkdirs; mkdirs gives false when
        // a file already exists at the path or creation fails. The result is logged only while
        // debug is on, but it is returned either way.
        boolean ok = dir.isDirectory() || dir.mkdirs();
        print(Log.DEBUG, DEFAULT_TAG, "ensureDirectory " + path + " : " + ok);
        return ok;
    }
}
