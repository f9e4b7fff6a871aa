/*
 * Declares a getter and setter for an auto-play flag, plus a separate query for whether auto play
 * is enabled.
 */
package com.welbeno.welsara.main.adapter;

public interface VideoPlaybackControl {

    boolean isAutoPlay();

    void setAutoPlay(boolean play);

    boolean isAutoPlayEnabled();

}
