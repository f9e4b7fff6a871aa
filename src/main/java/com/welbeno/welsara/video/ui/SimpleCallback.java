/*
 * Single-method callback for an event that carries no data.
 */
package com.welbeno.welsara.video.ui;

public interface SimpleCallback {
    void onEvent();
}
