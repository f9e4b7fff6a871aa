// Stand-in for CanOkHttp's ThreadPool: runs Jobs on an ExecutorService (or a given RxJava
// Scheduler) and hands each result to its FutureListener on the main thread; the returned
// Disposable cancels the job and its delivery.
package com.canyinghao.canokhttp.threadpool;

import com.canyinghao.canokhttp.handler.OkHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

public class ThreadPool {

    private static volatile ThreadPool instance;
    private static int poolSize = 4;

    private final ExecutorService executor;

    private ThreadPool(int threads) {
        executor = Executors.newFixedThreadPool(Math.max(1, threads));
    }

    /** Sets the number of threads; takes effect if called before the first getInstance(). */
    public static void init(int threads) {
        poolSize = threads;
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool(poolSize);
                }
            }
        }
        return instance;
    }

    public <T> Disposable submit(Job<T> job, FutureListener<T> listener) {
        JobDisposable handle = new JobDisposable();
        handle.future = executor.submit(task(job, listener, handle));
        return handle;
    }

    public <T> Disposable submit(Job<T> job) {
        return submit(job, null);
    }

    /** Starts the job after delayMillis. */
    public <T> Disposable submit(Job<T> job, FutureListener<T> listener, long delayMillis) {
        JobDisposable handle = new JobDisposable();
        Runnable work = task(job, listener, handle);
        OkHandler.getInstance().postDelayed(() -> {
            if (!handle.disposed) {
                handle.future = executor.submit(work);
            }
        }, delayMillis);
        return handle;
    }

    /** Runs the job on the given scheduler instead of the pool. */
    public <T> Disposable submit(Job<T> job, FutureListener<T> listener, Scheduler scheduler) {
        if (scheduler == null) {
            return submit(job, listener);
        }
        JobDisposable handle = new JobDisposable();
        handle.scheduled = scheduler.scheduleDirect(task(job, listener, handle));
        return handle;
    }

    /** Runs the job on the given scheduler (the pool when null) after delayMillis. */
    public <T> Disposable submit(Job<T> job, FutureListener<T> listener, Scheduler scheduler, long delayMillis) {
        if (scheduler == null) {
            return submit(job, listener, delayMillis);
        }
        JobDisposable handle = new JobDisposable();
        handle.scheduled = scheduler.scheduleDirect(task(job, listener, handle), delayMillis, TimeUnit.MILLISECONDS);
        return handle;
    }

    private static <T> Runnable task(final Job<T> job, final FutureListener<T> listener, final JobDisposable handle) {
        return () -> {
            if (handle.disposed) {
                return;
            }
            final T result = job.run();
            if (listener != null) {
                OkHandler.getInstance().post(() -> {
                    if (!handle.disposed) {
                        listener.onFutureDone(result);
                    }
                });
            }
        };
    }

    /** Cancels a submitted job: it does not start, or its result is not delivered. */
    private static final class JobDisposable implements Disposable {
        volatile boolean disposed;
        volatile Future<?> future;
        volatile Disposable scheduled;

        @Override
        public void dispose() {
            disposed = true;
            if (future != null) {
                future.cancel(false);
            }
            if (scheduled != null) {
                scheduled.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
