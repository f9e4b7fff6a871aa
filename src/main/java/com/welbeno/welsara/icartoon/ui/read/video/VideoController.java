/*
 * Minimal playback control contract: start, pause and free a player.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

public interface VideoController {
    void play();

    void pause();

    void release();
}
