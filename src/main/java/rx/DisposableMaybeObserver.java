package rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.MaybeObserver;

/**
 * Joins MaybeObserver and Disposable, adding getObserver, which returns a MaybeObserver.
 */
public interface DisposableMaybeObserver<T> extends MaybeObserver<T>, Disposable {
    MaybeObserver<? super T> getObserver();
}
