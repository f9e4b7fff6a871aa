package rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Joins Observer and Disposable, adding getObserver, which returns an Observer.
 */
public interface DisposableObserver<T> extends Observer<T>, Disposable {
    Observer<? super T> getObserver();
}
