package com.welbeno.welsara.icartoon.model.db;

import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;

import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The single database thread: every query and write of the local tables runs on it, one at a
 * time, and results come back on the main thread.
 */
public class DBThread {
    private static final DBThread INSTANCE = new DBThread();

    private final Scheduler dbScheduler = Schedulers.from(Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "db-thread");
        thread.setDaemon(true);
        return thread;
    }));

    public static DBThread getInstance() {
        return INSTANCE;
    }

    public Scheduler getDBSchedulers() {
        return dbScheduler;
    }

    /**
     * Runs the job on the DB thread and hands its result (null allowed) to the listener on the
     * main thread. Disposing drops the result.
     */
    public <T> Disposable submit(final Job<T> job, final FutureListener<T> listener) {
        return Observable.fromCallable(() -> new Object[]{job.run()})
                .subscribeOn(dbScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(holder -> {
                    if (listener != null) {
                        @SuppressWarnings("unchecked")
                        T result = (T) holder[0];
                        listener.onFutureDone(result);
                    }
                }, throwable -> {
                    // A failed job delivers nothing.
                });
    }

    public <T> Disposable submit(final Job<T> job) {
        return submit(job, null);
    }

    public Disposable submit(final Runnable runnable) {
        return dbScheduler.scheduleDirect(runnable);
    }
}
