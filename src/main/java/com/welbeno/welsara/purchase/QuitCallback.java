/*
 * Single-method callback that tells its receiver to quit.
 */
package com.welbeno.welsara.purchase;

public interface QuitCallback {
    void quit();
}
