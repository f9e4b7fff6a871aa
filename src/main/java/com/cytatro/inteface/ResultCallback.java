package com.cytatro.inteface;

/**
 * Callback for an operation that ends either with a value or with a Throwable.
 */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFail(Throwable throwable);
}
