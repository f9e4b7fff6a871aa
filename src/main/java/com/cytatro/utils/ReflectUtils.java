/*
 * Writes a named field of an object by reflection, private fields included.
 */
package com.cytatro.utils;

import java.lang.reflect.Field;

public class ReflectUtils {
    public static void setFieldValue(Object instance, String fieldName, Object value) {
        if (instance == null) {
            return;
        }
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses; a
            // missing name prints a trace and leaves the object unchanged.
            Field field = instance.getClass().getDeclaredField(fieldName);
            if (field == null) {
                return;
            }
            field.setAccessible(true);
            field.set(instance, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
