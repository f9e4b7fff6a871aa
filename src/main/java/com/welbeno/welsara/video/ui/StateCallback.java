/*
 * Two no-argument callbacks, onStart and onStop, for reporting start and stop.
 */
package com.welbeno.welsara.video.ui;

public interface StateCallback {

    void onStart();

    void onStop();
}
