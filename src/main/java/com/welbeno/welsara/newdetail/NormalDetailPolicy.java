/*
 * Regular detail policy: reports not ready, not full screen and not playing, and leaves the
 * fragment untouched, so the presenter loads every detail section.
 */
package com.welbeno.welsara.newdetail;

public class NormalDetailPolicy implements DetailVideoCallback {

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }


    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void attachFragment(ComicDetailFragment fragment) {
    }

}
