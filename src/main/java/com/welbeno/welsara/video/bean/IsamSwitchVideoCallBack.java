/*
 * Callbacks for player state changes, preparation, and playback progress.
 */
package com.welbeno.welsara.video.bean;

public interface IsamSwitchVideoCallBack {
    void onStateChanged(int newState);

    void onPrepared();

    void onProgress(int progress, long position, long duration);
}
