package com.cytatro.utils;

import io.reactivex.disposables.Disposable;

/**
 * Keeps timed or background work by tag, so that all of a tag's work can be cancelled at once.
 */
public class RxTimer {

    public static void add(String tag, Disposable disposable) {
        RxUtils.addDisposable(tag, disposable);
    }

    public static void cancel(String tag) {
        RxUtils.disposeByTag(tag);
    }
}
