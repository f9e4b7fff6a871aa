package rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.t_2;

/**
 * Adds Disposable to this observer type; getObserver returns the held observer.
 */
public interface DisposableSingleObserver<T> extends t_2<T>, Disposable {
    t_2<? super T> getObserver();
}
