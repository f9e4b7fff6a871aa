/*
 * Callback that receives a selection state as a single boolean.
 */
package com.welbeno.welsara.main.helper;

public interface StateListener {
    void onStateChanged(boolean isSelect);
}
