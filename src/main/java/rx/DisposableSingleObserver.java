package rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

/**
 * Joins SingleObserver and Disposable, adding getObserver, which returns a SingleObserver.
 */
public interface DisposableSingleObserver<T> extends SingleObserver<T>, Disposable {
    SingleObserver<? super T> getObserver();
}
