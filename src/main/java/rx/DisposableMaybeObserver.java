package rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.g0_2;

/**
 * Adds Disposable to this observer type; getObserver returns the held observer.
 */
public interface DisposableMaybeObserver<T> extends g0_2<T>, Disposable {
    g0_2<? super T> getObserver();
}
