// Stand-in for PictureSelector's PictureThreadUtils: runs a task on a cached thread pool and hands
// its result to the main thread.
package com.luck.picture.lib.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class PictureThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ExecutorService cachedPool;
    private static final Map<ExecutorService, List<Future<?>>> TASKS = new WeakHashMap<>();

    private PictureThreadUtils() {
    }

    public abstract static class SimpleTask<T> {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public void onFail(Throwable t) {
        }
    }

    public static synchronized ExecutorService getCachedPool() {
        if (cachedPool == null) {
            cachedPool = Executors.newCachedThreadPool();
        }
        return cachedPool;
    }

    public static <T> void executeByCached(final SimpleTask<T> task) {
        ExecutorService pool = getCachedPool();
        Future<?> future = pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.doInBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onSuccess(result);
                        }
                    });
                } catch (final Throwable t) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFail(t);
                        }
                    });
                }
            }
        });
        synchronized (TASKS) {
            List<Future<?>> list = TASKS.get(pool);
            if (list == null) {
                list = new ArrayList<>();
                TASKS.put(pool, list);
            }
            list.add(future);
        }
    }

    /** Cancels the tasks of the pool that have not finished. */
    public static void cancel(ExecutorService pool) {
        List<Future<?>> list;
        synchronized (TASKS) {
            list = TASKS.remove(pool);
        }
        if (list != null) {
            for (Future<?> f : list) {
                f.cancel(true);
            }
        }
    }
}
