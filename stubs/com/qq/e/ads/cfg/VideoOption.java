// Stand-in for GDT video options; the settings are accepted and unused.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        /**
         * Setters ignore their arguments; GDT's builder keeps them for the ad's video.
         */
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
