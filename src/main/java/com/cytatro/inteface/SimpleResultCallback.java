package com.cytatro.inteface;

/**
 * onFail hands the failure to onFailure, a no-op unless overridden, so that subclasses only need
 * onSuccess. onData and onErrorMessage are empty hooks never called here.
 */
public abstract class SimpleResultCallback<T> implements ResultCallback<T> {
    @Override
    public void onFail(Throwable throwable) {
        onFailure(throwable);
    }

    public void onData(T data) {

    }

    public void onErrorMessage(String msg) {
    }
}
