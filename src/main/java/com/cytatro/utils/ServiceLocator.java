/*
 * Keeps one object per Class key in a static concurrent map, filled either by explicit put calls
 * or lazily by resolve, which builds the object from a factory or from the impl class's
 * no-argument constructor.
 */
package com.cytatro.utils;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocator {

    private static Map<Object, Object> cache = new ConcurrentHashMap(32);

    /**
     * clear cache
     */
    public static synchronized <T> void clear() {
        cache.clear();
    }

    private interface Factory<T> {
        public T create();
    }


    public synchronized static <T> void remove(Class<T> clazz) {
        cache.remove(clazz);
    }

    public synchronized static <T> void put(Class<? super T> clazz, T value) {
        if (clazz != null && value != null)
            cache.put(clazz, value);
    }

    /**
     * Keyed by the runtime class, so a later lookup through an interface or superclass will not
     * find it; use put for that.
     */
    public synchronized static <T> void putInstance(T value) {
        if (value != null)
            cache.put(value.getClass(), value);
    }


    public static <T> T resolve(Class<T> clazz, Class<? extends T> impl, Factory<T> factory) {
        Object object = cache.get(clazz);
        if (object == null)
            synchronized (clazz) {
                object = cache.get(clazz);
                if (object == null) {
                    try {
                        if (factory != null)
                            object = factory.create();
                        else
                            object = impl.newInstance();
                        cache.put(clazz, object);
                    } catch (Exception e) {
                        // On failure nothing is cached and null is returned, so the next call
                        // tries to create the object again.
                        e.printStackTrace();
                        Log.i("Singlton", e.toString());
                    }
                }
            }
        return (T) object;
    }


    public static <T> T get(Class<T> clazz) {
        return ServiceLocator.resolve(clazz, clazz, null);
    }

    /***
     * Get instance or create new
     */
    public static <T> T getOrCreate(Class<T> clazz, Factory<T> factory) {
        return ServiceLocator.resolve(clazz, clazz, factory);
    }

    /***
     * Get instance of impl from class
     */
    public static <T> T get(Class<T> clazz, Class<? extends T> impl) {
        return resolve(clazz, impl, null);
    }


}
