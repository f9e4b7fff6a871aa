package com.cytatro.inteface;

/**
 * Callback for an operation that ends either with a value or with a Throwable.
 */
public interface ResultCallback<T> {
    void onSuccess(T data);

    /** Some callbacks take the failure as onFailure; onFail hands it there. */
    default void onFail(Throwable throwable) {
        onFailure(throwable);
    }

    default void onFailure(Throwable throwable) {
    }
}
