// Stand-in for Fresco's SimpleDataSource: a DataSource whose result, failure or progress is set by
// its producer; subscribers are called on their executors, late subscribers at once.
package com.facebook.datasource;

import android.util.Pair;

import com.facebook.common.references.CloseableReference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SimpleDataSource<T> implements DataSource<T> {

    private enum State { IN_PROGRESS, SUCCESS, FAILURE }

    private State state = State.IN_PROGRESS;
    private boolean closed;
    private T result;
    private Throwable failure;
    private float progress;
    private Runnable onClose;
    private final List<Pair<DataSubscriber<T>, Executor>> subscribers = new ArrayList<>();

    public static <T> SimpleDataSource<T> create() {
        return new SimpleDataSource<>();
    }

    /** Runs when the data source is closed before it finished (cancels the work behind it). */
    public synchronized void setOnClose(Runnable onClose) {
        // Fresco's SimpleDataSource has no such hook; only one runnable is kept, and a second call
        // replaces the first.
        this.onClose = onClose;
    }

    @Override
    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized T getResult() {
        return result;
    }

    @Override
    public synchronized boolean hasResult() {
        return result != null;
    }

    @Override
    public synchronized boolean isFinished() {
        return state != State.IN_PROGRESS;
    }

    @Override
    public synchronized boolean hasFailed() {
        return state == State.FAILURE;
    }

    @Override
    public synchronized Throwable getFailureCause() {
        return failure;
    }

    @Override
    public synchronized float getProgress() {
        return progress;
    }

    public boolean setResult(T value) {
        synchronized (this) {
            if (closed || state != State.IN_PROGRESS) {
                closeValue(value);
                return false;
            }
            result = value;
            progress = 1f;
            state = State.SUCCESS;
        }
        notifySubscribers();
        return true;
    }

    public boolean setFailure(Throwable throwable) {
        synchronized (this) {
            if (closed || state != State.IN_PROGRESS) {
                return false;
            }
            failure = throwable;
            state = State.FAILURE;
        }
        notifySubscribers();
        return true;
    }

    /**
     * Returns nothing, unlike Fresco, whose setProgress returns whether the value was taken; in
     * both, lower values and finished or closed sources are ignored.
     */
    public void setProgress(float value) {
        List<Pair<DataSubscriber<T>, Executor>> copy;
        synchronized (this) {
            if (closed || state != State.IN_PROGRESS || value < progress) {
                return;
            }
            progress = value;
            copy = new ArrayList<>(subscribers);
        }
        for (final Pair<DataSubscriber<T>, Executor> p : copy) {
            p.second.execute(new Runnable() {
                @Override
                public void run() {
                    p.first.onProgressUpdate(SimpleDataSource.this);
                }
            });
        }
    }

    @Override
    public boolean close() {
        Runnable cancel;
        boolean wasInProgress;
        T value;
        synchronized (this) {
            if (closed) {
                return false;
            }
            closed = true;
            value = result;
            result = null;
            wasInProgress = state == State.IN_PROGRESS;
            cancel = onClose;
        }
        closeValue(value);
        if (wasInProgress) {
            if (cancel != null) {
                cancel.run();
            }
            notifySubscribers();
        }
        synchronized (this) {
            subscribers.clear();
        }
        return true;
    }

    private void closeValue(T value) {
        if (value instanceof CloseableReference) {
            ((CloseableReference<?>) value).close();
        }
    }

    @Override
    public void subscribe(DataSubscriber<T> dataSubscriber, Executor executor) {
        // Null subscribers or executors are not checked here, unlike Fresco, which throws
        // NullPointerException; a closed source drops the subscriber silently, as Fresco does.
        boolean runNow;
        synchronized (this) {
            if (closed) {
                return;
            }
            if (state == State.IN_PROGRESS) {
                subscribers.add(Pair.create(dataSubscriber, executor));
            }
            runNow = state != State.IN_PROGRESS;
        }
        if (runNow) {
            notifySubscriber(dataSubscriber, executor);
        }
    }

    private void notifySubscribers() {
        List<Pair<DataSubscriber<T>, Executor>> copy;
        synchronized (this) {
            copy = new ArrayList<>(subscribers);
            subscribers.clear();
        }
        for (Pair<DataSubscriber<T>, Executor> p : copy) {
            notifySubscriber(p.first, p.second);
        }
    }

    private void notifySubscriber(final DataSubscriber<T> subscriber, Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                State s;
                boolean c;
                synchronized (SimpleDataSource.this) {
                    s = state;
                    c = closed;
                }
                if (s == State.FAILURE) {
                    subscriber.onFailure(SimpleDataSource.this);
                } else if (s == State.SUCCESS && !c) {
                    subscriber.onNewResult(SimpleDataSource.this);
                } else if (c) {
                    subscriber.onCancellation(SimpleDataSource.this);
                }
            }
        });
    }
}
