package rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Joins FlowableSubscriber, Subscription and Disposable, so one object can receive items, request
 * more and be cancelled; getSubscriber returns a Subscriber.
 */
public interface DisposableSubscriber<T> extends FlowableSubscriber<T>, Subscription, Disposable {
    Subscriber<? super T> getSubscriber();
}
