/*
 * Carries one episode's playback data: play_auth, cover, video id and URL, and a fractional
 * duration that is also exposed as whole milliseconds.
 */
package com.welbeno.welsara.cartoon_video.bean;

import android.text.TextUtils;

public class CartoonEpisodeVideoInfo {
    public String episode_id;
    public String play_auth;
    public double total_duration;
    /**
     * Cache for getTotal_duration_ms, where zero means not yet computed.
     */
    private int total_duration_ms;
    public String cover_url;
    public String video_id;
    public String video_url;

    /**
     * Computes the value and caches the first positive result, e.g. total_duration 12.5 gives
     * 12500; a duration of 0 yields 0 and is recomputed on each call. The int cast truncates any
     * fraction of a millisecond.
     */
    public int getTotal_duration_ms() {
        if (total_duration_ms <= 0) {
            total_duration_ms = (int) (total_duration * 1000);
        }
        return total_duration_ms;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getEpisodeVideoId() {
        return video_id;
    }

    public String getEpisodeVideoUrl() {
        return video_url;
    }

    public String getPlay_auth() {
        return play_auth;
    }

    public double getTotal_duration() {
        return total_duration;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Counts as valid when video_id is neither null nor empty per TextUtils.isEmpty, so a
     * whitespace-only id still passes.
     */
    public boolean isVideoIdlValid() {
        return !TextUtils.isEmpty(video_id);
    }

    public boolean isVideoUrlValid() {
        return !TextUtils.isEmpty(video_url);
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setPlay_auth(String play_auth) {
        this.play_auth = play_auth;
    }

    public void setTotal_duration(int total_duration) {
        this.total_duration = total_duration;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
