/*
 * Recycles instances through a lock-free queue: acquire takes a pooled object or asks the subclass
 * to create one, then passes args to it if it implements Initializer. Release resets Resettable
 * objects before queuing them again.
 */
package com.cytatro.pools;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 对象池
 */
public abstract class ObjectPool<T, R> {

    protected ConcurrentLinkedQueue<T> pool = new ConcurrentLinkedQueue<>();

    /**
     * args 参数传递
     */
    public T acquire(R args) {
        T object = pool.poll();
        if (object == null) {
            // create may return null; acquire then skips initialization and returns null.
            object = create(args);
        }
        if (object != null) {
            if (object instanceof Initializer) {
                ((Initializer<R>) object).initialize(args);
            }
        }
        return object;
    }

    public void release(T object) {
        if (object != null) {
            if (object instanceof Resettable) {
                ((Resettable) object).reset();
            }
            pool.offer(object);
        }
    }

    public void clear() {
        pool.clear();
    }

    protected abstract T create(R args);

    public interface Resettable {
        void reset();
    }

    public interface Initializer<R> {
        void initialize(R args);
    }

}
