package com.cytatro.utils;

/**
 * The name most callers use for {@link ServiceLocator}: the same static registry, so both names
 * hand out the same instance of a class.
 */
public class SingletonCache extends ServiceLocator {
}
