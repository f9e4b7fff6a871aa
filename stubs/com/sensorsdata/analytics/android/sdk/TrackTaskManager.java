// Stand-in for the SensorsData tracking task queue: runs the tasks in order on one background
// thread.
package com.sensorsdata.analytics.android.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TrackTaskManager {
    private static final TrackTaskManager INSTANCE = new TrackTaskManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TrackTaskManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TrackTaskManager getInstance() {
        return INSTANCE;
    }

    public void addTrackEventTask(Runnable task) {
        executor.execute(task);
    }
}
