/*
 * isEnabled returns true on every call, with no condition checked.
 */
package com.welbeno.welsara.icartoon.common.logic;

public class FeatureSwitch {

    public static boolean isEnabled() {
        return true;
    }
}
