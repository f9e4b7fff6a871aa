/*
 * Collects helpers for RxJava 2. A static registry groups Disposables under string tags so a whole
 * group can be disposed at once. AutoDispose converters are tied to a LifecycleOwner, and
 * ObservableTransformers pick the threads for upstream work and for delivery. Timers deliver on
 * the Android main thread, and there are no-op Observer and Consumer classes. The transformers are
 * applied with compose, the converters with as.
 */
package com.cytatro.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * Maps each tag to its container in a plain HashMap with no locking; an entry lives until
     * disposeByTag removes it.
     */
    private static Map<String, CompositeDisposable> disposablesByTag = new HashMap<>();

    /**
     * 允许将disposable跟一个字符串绑定，用于快速取消
     */
    public static void addDisposable(final String tag, final Disposable disposable) {
        // Null or empty tags are ignored, so the disposable is not tracked at all.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        CompositeDisposable disposableContainer = null;
        // The first disposable for a tag creates its container; later ones join it.
        if (disposablesByTag.containsKey(tag)) {
            disposableContainer = disposablesByTag.get(tag);
        } else {
            disposableContainer = new CompositeDisposable();
            disposablesByTag.put(tag, disposableContainer);
        }
        if (disposableContainer != null) {
            disposableContainer.add(disposable);
        }
    }

    /**
     * 检查disposable之前绑定的状态，如果没有取消，则取消
     */
    public static void disposeIfActive(final Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 将之前绑定的某个tag的所有disposable取消
     */
    public static void disposeByTag(final String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Disposing the container disposes every member. Removing the entry means a later
        // addDisposable with the same tag starts a fresh container instead of joining a disposed
        // one, which would dispose the newcomer at once.
        if (disposablesByTag.containsKey(tag)) {
            CompositeDisposable compositeDisposable = disposablesByTag.get(tag);
            if (compositeDisposable != null) {
                compositeDisposable.dispose();
            }
            disposablesByTag.remove(tag);
        }
    }

    private RxUtils() {
    }

    /**
     * 自动接触事件绑定
     */
    public static <T> AutoDisposeConverter<T> autoDisposeOnDestroy(@NonNull LifecycleOwner lifecycleOwner) {
        // The returned converter is used with Observable.as and disposes the subscription when the
        // owner reaches ON_DESTROY.
        return autoDispose(lifecycleOwner, Lifecycle.Event.ON_DESTROY);
    }

    public static <T> AutoDisposeConverter<T> autoDispose(@NonNull LifecycleOwner lifecycleOwner,
                                                          Lifecycle.Event event) {
        // The scope ends when the owner's lifecycle reaches the given event.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner,
                event));
    }

    /**
     * 将未来的内容回调在主线程
     */
    public static <T> ObservableTransformer<T, T> computationToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn puts the upstream work on the computation pool; observeOn moves
                // every emission to the main thread.
                return upstream.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());

            }
        };
    }

    /**
     * 仅缺省值，构造一个在主线程进行发送的定时器
     */
    public static Observable<Long> timerMillisOnMain(long time) {
        return timerOnMain(time, TimeUnit.MILLISECONDS);
    }

    /**
     * 构造一个在主线程进行发送的定时器，延迟时间为time
     *
     * @param time     延迟时间
     * @param timeUnit 时间单位
     */
    public static Observable<Long> timerOnMain(long time, TimeUnit timeUnit) {
        // Observable.timer waits on the computation scheduler, emits 0L once after the delay and
        // completes; only that emission is moved to the main thread.
        return Observable.timer(time, timeUnit)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 将计划任务和返回回调都在IO线程的工具方法
     */
    public static <T> ObservableTransformer<T, T> ioToIo() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Work and delivery both use the IO pool, possibly on different threads of it.
                return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        };
    }

    /**
     * 将计划任务在IO线程，返回回调都在主线程的工具方法
     */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 将计划任务在单一线程，返回回调都在主线程的工具方法
     */
    public static <T> ObservableTransformer<T, T> singleToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Schedulers.single is one shared thread, so work given to it through this
                // transformer runs one task at a time, in order.
                return upstream.subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 构造一个在主线程进行发送的定时器，间隔为time
     */
    public static Observable<Long> intervalMillisOnMain(long time) {
        return intervalOnMain(time, TimeUnit.MILLISECONDS);
    }

    /**
     * 构造一个在主线程进行发送的定时器，间隔为time
     *
     * @param time     间隔时间
     * @param timeUnit 时间单位
     */
    public static Observable<Long> intervalOnMain(long time, TimeUnit timeUnit) {
        // Emits 0, 1, 2 and so on without end, the first value after one full period; for
        // intervalMillisOnMain(500), that means 0 at 500 ms and 1 at 1000 ms.
        return Observable.interval(time, timeUnit)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Observer 回调为空的实现，方便在不关心指定回调的实现
     */
    public static class EmptyObserver<T> implements Observer<T> {

        /**
         * Ignores the Disposable, so this class keeps no handle for cancelling its subscription.
         */
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(T t) {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Consumer 回调为空的实现，方便在不关心指定回调的实现
     */
    public static class EmptyConsumer<T> implements io.reactivex.functions.Consumer<T> {
        @Override
        public void accept(T t) throws Exception {

        }
    }

    /**
     * Consumer 回调为空的实现，方便在不关心指定回调的实现
     */
    public static class ErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
        /**
         * Passing this as the onError consumer swallows errors that would otherwise go to
         * RxJavaPlugins.onError when no error callback is given.
         */
        @Override
        public void accept(Throwable t) throws Exception {

        }
    }

    /** A timer that fires once after the given seconds. */
    public static Observable<Long> timer(long seconds) {
        // There is no observeOn here, so the single 0L arrives on the computation thread.
        return Observable.timer(seconds, TimeUnit.SECONDS);
    }

    /** Work on the IO threads, results on the main thread; the same as ioToMain. */
    public static <T> ObservableTransformer<T, T> scheduler() {
        return ioToMain();
    }

    /**
     * Returns a new ioToMain transformer on each call, as scheduler and applySchedulers also do.
     */
    public static <T> ObservableTransformer<T, T> normalSchedulers() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return ioToMain();
    }
}
