package rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.l0_2;

/**
 * Adds Disposable to this observer type; getObserver returns the held observer.
 */
public interface DisposableObserver<T> extends l0_2<T>, Disposable {
    l0_2<? super T> getObserver();
}
