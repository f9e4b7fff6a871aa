/*
 * Unchecked cast to the caller's inferred type; a mismatch surfaces later as ClassCastException.
 */
package com.welbeno.welsara.icartoon.utils;

public class CastUtils {
    @SuppressWarnings({"TypeParameterHidesVisibleType", "unchecked"})
    public static <T> T cast(Object object) {
        return (T) object;
    }
}
