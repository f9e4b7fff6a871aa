package com.cytatro.utils;

/**
 * Another name of {@link ServiceLocator}: the same static registry, so both names
 * hand out the same instance of a class.
 */
public class InstanceProvider extends ServiceLocator {
}
