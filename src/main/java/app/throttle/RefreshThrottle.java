/*
 * Limits cache clearing to one run per ten minutes. tryRefresh initializes the app, clears the
 * cache only when that interval has passed since the last accepted call, and returns false on any
 * exception after sending it to ErrorLogger, whose listener setLogListener installs.
 */
package app.throttle;

import android.content.Context;
import android.os.SystemClock;

import app.data.CacheCleaner;
import app.init.AppInitializer;
import app.log.ErrorLogger;

public class RefreshThrottle {
    /**
     * Seconds since boot of the last accepted refresh. The value 0 means none yet, so the first
     * call skips the time check.
     */
    public static long lastRefreshTime = 0L;

    public interface LogListener {
        void onMessage(String message);
    }

    public static boolean tryRefresh(Context context) {
        try {
            AppInitializer.getInstance().init(context);
            long now = SystemClock.elapsedRealtime() / 1000;
            // Runs at most once every ten minutes.
            if (lastRefreshTime != 0L && now - lastRefreshTime < 10 * 60) {
                return false;
            }
            lastRefreshTime = now;
            CacheCleaner.clearCache(context);
            return true;
        } catch (Exception e) {
            ErrorLogger.logError(e);
            return false;
        }
    }

    public static void setLogListener(LogListener listener) {
        ErrorLogger.setListener(listener);
    }
}
