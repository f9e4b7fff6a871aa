package com.cytatro.utils;

/**
 * Another name of {@link ServiceLocator}, with getInstance for get: the same registry.
 */
public class SingletonHelper {

    public static <T> T getInstance(Class<T> clazz) {
        return ServiceLocator.get(clazz);
    }
}
