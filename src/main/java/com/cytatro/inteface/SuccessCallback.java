package com.cytatro.inteface;

/**
 * A result callback that only handles success; a failure is ignored.
 */
public abstract class SuccessCallback<T> extends SimpleResultCallback<T> {
}
