/*
 * LiveData that keeps new observers from receiving values set before they registered. setValue
 * bumps a version counter, and observe and observeForever wrap each observer with the version
 * current at registration. The wrapper passes on only dispatches made after the counter moved past
 * that version. The Unprotected variants register with -1.
 */
package com.cytatro.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 防止粘性事件的LiveData：通过observe注册的观察者只接收注册之后设置的值
 */
public class ProtectedUnPeekLiveData<T> extends LiveData<T> {

    private static final int NO_VERSION = -1;
    protected boolean allowNullValues;
    private final AtomicInteger version = new AtomicInteger(NO_VERSION);


    class ObserverWrapper implements Observer<T> {
        private final Observer<? super T> observer;
        private int lastVersion;


        public ObserverWrapper(@NonNull Observer<? super T> observer, int lastVersion) {
            this.observer = observer;
            this.lastVersion = lastVersion;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ObserverWrapper that = (ObserverWrapper) o;
            return Objects.equals(observer, that.observer);
        }


        @Override
        public void onChanged(T t) {
            // lastVersion never changes, so every dispatch after the first newer setValue passes.
            // For example, after two setValue calls the version is 1: an observer added now
            // records 1, ignores the replay, and receives the third value at version 2.
            if (version.get() <= lastVersion) {
                //粘性事件不处理
                return;
            }
            // null values are dropped unless allowNullValues is set, including the null sent by
            // clearValue.
            if (t != null || allowNullValues) {
                observer.onChanged(t);
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash(observer);
        }
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // A passed-in wrapper is removed as is. Any other observer gets a new wrapper, which
        // equals the registered one because equals and hashCode use only the inner observer.
        if (observer.getClass().isAssignableFrom(ObserverWrapper.class)) {
            super.removeObserver(observer);
        } else {
            super.removeObserver(wrapObserver(observer, NO_VERSION));
        }
    }

    @Override
    protected void setValue(T value) {
        version.getAndIncrement();
        super.setValue(value);
    }

    private ObserverWrapper wrapObserver(@NonNull Observer<? super T> observer, int version) {
        return new ObserverWrapper(observer, version);
    }

    /**
     * 清除当前值（置为null，不计入版本）
     */
    public void clearValue() {
        // Does not bump the version, so observers registered after the last setValue still ignore
        // this null.
        super.setValue(null);
    }


    /**
     * 不受保护的注册：注册时会收到已设置过的值
     *
     * @param owner    LifecycleOwner
     * @param observer Observer
     */
    public void observeUnprotected(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        // With -1 recorded, the current value is delivered once setValue has run at least once;
        // before that the version is still -1 and nothing passes.
        super.observe(owner, wrapObserver(observer, NO_VERSION));
    }

    /**
     * 不受保护的注册：注册时会收到已设置过的值
     *
     * @param observer Observer
     */
    public void observeForeverUnprotected(@NonNull Observer<? super T> observer) {
        super.observeForever(wrapObserver(observer, NO_VERSION));
    }


    /**
     * 受保护的注册：只接收注册之后设置的值
     *
     * @param owner    LifecycleOwner
     * @param observer Observer
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, wrapObserver(observer, version.get()));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrapObserver(observer, version.get()));
    }

}
