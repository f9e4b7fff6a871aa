package com.cytatro.utils;

/**
 * Consumers for subscriptions whose results and errors are not used.
 */
public class RxConsumers {

    /** Ignores every item. */
    public static class SuccessConsumer<T> extends RxUtils.EmptyConsumer<T> {
    }

    /** Ignores the error. */
    public static class ErrorConsumer extends RxUtils.ErrorConsumer {
    }
}
