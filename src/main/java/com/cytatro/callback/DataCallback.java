package com.cytatro.callback;

import com.cytatro.inteface.ResultCallback;

/**
 * A {@link ResultCallback} whose failure may be handled as onFailure; onError and onFail both
 * end there.
 */
public interface DataCallback<T> extends ResultCallback<T> {

    default void onFailure(Throwable throwable) {
    }

    default void onError(Throwable throwable) {
        onFail(throwable);
    }

    @Override
    default void onFail(Throwable throwable) {
        onFailure(throwable);
    }
}
