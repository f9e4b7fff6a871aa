/*
 * Joins CompletableObserver and Disposable, adding getObserver, which returns a
 * CompletableObserver.
 */
package rx;

import io.reactivex.disposables.Disposable;

public interface DisposableCompletableObserver extends io.reactivex.CompletableObserver, Disposable {

    io.reactivex.CompletableObserver getObserver();

}
