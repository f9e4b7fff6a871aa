/*
 * Callbacks a chapter video player sends its host on load, end, duration change in milliseconds
 * and seek.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

import com.welbeno.welsara.icartoon.ui.read.AbsReadChapterVideo;

public interface VideoPlayerCallback {
    AbsReadChapterVideo getChapterVideo();

    void onVideoLoaded(ComicChapterVideoBean videoBean);

    void onVideoEnd();

    void onDurationChanged(int total_duration_ms);

    void onSeek(int offset);
}
