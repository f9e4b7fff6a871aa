/*
 * Decides whether an exposure record should still be reported by asking the shared DbAdapter how
 * many matching rows exist for the same item and scene within a time window. Callers use the
 * single instance from get(). accept() builds an "itemId_sceneId" key, takes the record's
 * behaviour time and queries with the current window.
 */
package com.welsara.business.analytics.api.utils;

import com.welsara.business.analytics.api.bean.SingleReportContent;
import com.sensorsdata.analytics.android.sdk.data.DbAdapter;

/**
 * <p>description：曝光过滤器<p>
 *
 */
public class ExpsoureInterceptor {

    private DbAdapter mDbAdapter;
    /**
     * Passed unchanged as the window argument of queryExposureData. setMaxInterceptorTime replaces
     * it for every later call on the shared instance.
     */
    private long mMaxInterceptorTime = 60L;

    private void checkDbAdapter() {
        if (mDbAdapter == null) {
            mDbAdapter = DbAdapter.getInstance();
        }
    }

    /**
     * 接收
     *
     * @return true 接收
     */
    public boolean accept(SingleReportContent mReportingData) {
        try {
            checkDbAdapter();
            // Locking on the adapter makes concurrent accept calls that see the same adapter run
            // their lookups one at a time.
            synchronized (mDbAdapter) {
                String traceIdAndSceneId = "";
                if (mReportingData != null) {
                    traceIdAndSceneId = String.format(
                            "%s_%s", mReportingData.getItem_id(), mReportingData.getScene_id()
                    );
                } else {
                    // A null record is let through rather than filtered.
                    return true;
                }

                if (mDbAdapter != null) {
                    long _now = 0;
                    try {
                        _now = Long.parseLong(mReportingData.getBhv_time());
                    } catch (NumberFormatException e) {
                        // now cannot get by bhv_time, use current time instead
                        e.printStackTrace();
                        // Fallback is epoch seconds, e.g. 1234567 ms becomes 1234.
                        _now = System.currentTimeMillis() / 1000;
                    }
                    int count = mDbAdapter.queryExposureData(
                            traceIdAndSceneId, _now, mMaxInterceptorTime
                    );
                    // The record is accepted only when no match is found, e.g. count 1 gives
                    // false.
                    return count <= 0;
                }
            }
        } catch (Exception e) {
            // Any exception, including one from the query, rejects the record.
            return false;
        }
        return true;
    }

    private ExpsoureInterceptor() {
    }

    private static final class ExspoureInterceptorHolder {
        private static final ExpsoureInterceptor instance = new ExpsoureInterceptor();
    }

    public static ExpsoureInterceptor get() {
        return ExspoureInterceptorHolder.instance;
    }

    public void setMaxInterceptorTime(long maxInterceptorTime) {
        this.mMaxInterceptorTime = maxInterceptorTime;
    }
}
