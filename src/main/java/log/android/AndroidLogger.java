/*
 * Adapts EventBus's Logger interface to Android logging. Each message is written with Log.println
 * under the fixed tag, at a priority derived from its java.util.logging level. Level.OFF messages
 * are dropped. A static check records whether android.util.Log can be loaded.
 */
package log.android;

import android.util.Log;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

/**
 * Logger that maps java.util.logging levels to Android log priorities.
 * 安卓日志记录器
 */
public class AndroidLogger implements Logger {

    /**
     * Whether the Android log class can be loaded.
     */
    private static final boolean ANDROID_LOG_AVAILABLE;

    static {
        // The check runs once, at class initialisation; a missing class gives false instead of an
        // exception.
        boolean androidLogAvailable;
        try {
            // Try to load a class from android.util
            Class.forName("android.util.Log");
            androidLogAvailable = true;
        } catch (ClassNotFoundException ignored) {
            androidLogAvailable = false;
        }
        ANDROID_LOG_AVAILABLE = androidLogAvailable;
    }

    private final String tag;

    public AndroidLogger(final String tag) {
        this.tag = tag;
    }

    @Override
    public void log(Level level, String msg) {
        if (level != Level.OFF) {
            android.util.Log.println(toAndroidPriority(level), tag, msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable thrown) {
        if (level != Level.OFF) {
            // The stack trace is appended after a newline, so the message and its trace go out as
            // a single log entry.
            android.util.Log.println(toAndroidPriority(level), tag, msg + '\n' + Log.getStackTraceString(thrown));
        }
    }

    public static boolean isAndroidLogAvailable() {
        return ANDROID_LOG_AVAILABLE;
    }

    private int toAndroidPriority(Level level) {
        int value = level.intValue();
        // Mapping: levels below FINE (FINER, FINEST, ALL) become VERBOSE; FINE and CONFIG become
        // DEBUG; INFO stays INFO; WARNING becomes WARN; SEVERE and above become ERROR.
        if (value < Level.INFO.intValue()) {
            if (value < Level.FINE.intValue()) {
                return Log.VERBOSE;
            } else {
                return Log.DEBUG;
            }
        } else {
            if (value < Level.WARNING.intValue()) {
                return Log.INFO;
            } else if (value < Level.SEVERE.intValue()) {
                return Log.WARN;
            } else {
                return Log.ERROR;
            }
        }
    }

}
