/*
 * Static helpers for debug-gated error logging, dp-to-pixel conversion and index arithmetic. Both
 * logging methods read one shared static flag, which is false until setDebugEnabled(true) is
 * called.
 */
package app.util;

import android.content.res.Resources;
import android.util.Log;

public class AppUtil {

    private static final String TAG = "BVP";

    private static boolean debugEnabled;

    public static void logError(String msg) {
        if (AppUtil.isDebugEnabled()) {
            AppUtil.logErrorWithTag(TAG,msg);
        }
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (AppUtil.isDebugEnabled()) {
            Log.e(tag,msg);
        }
    }

    public static int dpToPx(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative input to the nearest pixel, e.g. 10dp
        // at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * density + 0.5f);
    }

    // Largest multiple of size not above 500
    public static int getSpaceBeforeLimit(int size) {
        // e.g. size 3: 500 % 3 = 2, giving 498; size must be nonzero.
        return 500 - 500 % size;
    }

    public static int wrapIndex(int index, final int count) {
        if (count == 0) {
            return 0;
        }
        // Adding count first maps -1 to count - 1, e.g. index -1 with count 5 gives 4.
        index = index + count;
        return index % count;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        AppUtil.debugEnabled = debugEnabled;
    }
}
