/*
 * Serializable holder for whether a video is playing and for a playing time, with plain getters
 * and setters. The fixed serialVersionUID keeps serialized forms compatible across builds while
 * the fields stay the same.
 */
package com.welbeno.welsara.video.bean;

import java.io.Serializable;

public class IsamVideoPlayStatus implements Serializable {
    private static final long serialVersionUID = -4922017608676364884L;

    private long videoPlayingTime;
    private boolean isVideoPlaying;

    public long getVideoPlayingTime() {
        return videoPlayingTime;
    }

    public boolean isVideoPlaying() {
        return isVideoPlaying;
    }

    public void setVideoPlaying(boolean videoPlaying) {
        isVideoPlaying = videoPlaying;
    }

    public void setVideoPlayingTime(long videoPlayingTime) {
        this.videoPlayingTime = videoPlayingTime;
    }
}
