// Stand-in for the video control of a Huawei native ad.
package com.huawei.hms.ads;

public interface VideoOperator {
    abstract class VideoLifecycleListener {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoEnd() {
        }
    }

    boolean hasVideo();

    void setVideoLifecycleListener(VideoLifecycleListener listener);
}
