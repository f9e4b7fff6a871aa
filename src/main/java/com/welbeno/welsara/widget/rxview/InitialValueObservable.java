package com.welbeno.welsara.widget.rxview;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * An {@link Observable} which has an initial value.
 *
 * @param <T> The type of value.
 */
public abstract class InitialValueObservable<T> extends Observable<T> {
  /**
   * Return an {@link Observable} which does not emit the initial
   * value when subscribed-to.
   */
  public final Observable<T> skipInitialValue() {
    return new SkipInitialValueObservable();
  }

  /**
   * subscribeListener must call observer.onSubscribe, because the initial onNext follows straight
   * after it.
   */
  @Override protected final void subscribeActual(Observer<? super T> observer) {
    subscribeListener(observer);
    observer.onNext(getInitialValue());
  }

  /**
   * The initial value to emit on subscribe to the upstream.
   *
   * @return The value emitted right after subscribing.
   */
  protected abstract T getInitialValue();

  protected abstract void subscribeListener(Observer<? super T> observer);

  private final class SkipInitialValueObservable extends Observable<T> {
    SkipInitialValueObservable() {
    }

    /**
     * Registers the same listener but leaves out the initial onNext.
     */
    @Override protected void subscribeActual(Observer<? super T> observer) {
      subscribeListener(observer);
    }
  }
}
