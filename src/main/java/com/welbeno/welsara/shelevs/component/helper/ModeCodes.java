/*
 * Integer constants MODE_UNSET (-1) through MODE_THREE (3), inherited unqualified by implementing
 * classes.
 */
package com.welbeno.welsara.shelevs.component.helper;

public interface ModeCodes {

    public final static int MODE_UNSET = -1;
    public final static int MODE_ZERO = 0;
    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    public final static int MODE_THREE = 3;

}
