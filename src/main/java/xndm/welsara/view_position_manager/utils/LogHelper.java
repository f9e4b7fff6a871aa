/*
 * Writes debug messages to the Android log under a fixed tag while the enabled flag is true.
 */
package xndm.welsara.view_position_manager.utils;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "XnLog";
    private static boolean enabled = true;

    public static void logDebug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }
}
