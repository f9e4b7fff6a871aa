// Stand-in for Fresco's DataSource: the pending result of an image pipeline request.
package com.facebook.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {

    boolean isClosed();

    T getResult();

    boolean hasResult();

    boolean isFinished();

    boolean hasFailed();

    Throwable getFailureCause();

    float getProgress();

    boolean close();

    void subscribe(DataSubscriber<T> dataSubscriber, Executor executor);
}
