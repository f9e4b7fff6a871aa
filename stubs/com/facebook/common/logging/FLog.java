// Stand-in for Fresco's com.facebook.common.logging.FLog: logs through android.util.Log.
package com.facebook.common.logging;

import android.util.Log;

public final class FLog {

    private FLog() {
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
