/*
 * Holds one process-wide single-thread executor, created with the holder instance. Runnables
 * passed to executeRunnable therefore run one at a time, in submission order, on one background
 * thread.
 */
package com.welsara.business.analytics.api.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SensorsAnalyticsExecutors {
    private ExecutorService singleThreadExecutor;

    private SensorsAnalyticsExecutors() {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    private static class Instance {
        private static SensorsAnalyticsExecutors instance = new SensorsAnalyticsExecutors();
    }

    public static SensorsAnalyticsExecutors getInstance() {
        return Instance.instance;
    }

    public void executeRunnable(Runnable runnable) {
        // The executor from newSingleThreadExecutor queues tasks without a bound, so submitting
        // never blocks.
        singleThreadExecutor.execute(runnable);
    }

    public ExecutorService getSingleThreadExecutor() {
        // Callers share this executor. Shutting it down makes every later executeRunnable call be
        // rejected.
        return singleThreadExecutor;
    }
}
