/*
 * Auto-plays one video in a horizontal RecyclerView after scrolling stops. An idle event schedules
 * a check 200 ms later, and the check scans the first childCount children for videoViewId to pick
 * a fully visible video in state -1 or 7. A second 200 ms delay then starts it only if it still
 * meets that test. The caller must call configure with the child count and forward scroll-state
 * changes here. checkRunnable and playRunnable are kept across calls, so a new post replaces the
 * pending one.
 */
package com.welbeno.welsara.video.utils;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.icartoon.helper.DisplayTimeUtils;
import com.welbeno.welsara.video.ui.IsamSwitchVideo;
import com.cytatro.utils.LogUtils;

public class HorizontalVideoAutoPlayHelper {
    private int videoViewId;
    private int leftBound = 0;
    private int rightBound = 0;
    /**
     * Number of layout-manager children that playVideo scans; until configure sets it, it stays 0
     * and nothing is ever played.
     */
    private int childCount = 0;
    /**
     * Created on the first startCheck and reused after that, so it keeps the RecyclerView passed
     * on that first call.
     */
    private CheckRunnable checkRunnable;
    private PlayRunnable playRunnable;

    private static class PlayRunnable implements Runnable {

        IsamSwitchVideo video;

        PlayRunnable(IsamSwitchVideo view) {
            video = view;
        }

        @Override
        public void run() {
            LogUtils.debug("HorizontalScrollCalculatorHelper Enter PlayRunnable Run ");
            if (video != null) {
                // Checked again at run time because during the 200 ms delay the list may have
                // moved or the video may have changed state.
                if (isFullyVisible(video)) {
                    video.playOrRestart(true);
                }
            }
        }

    }

    private class CheckRunnable implements Runnable {


        RecyclerView recyclerView;

        CheckRunnable(RecyclerView view) {
            recyclerView = view;
        }

        @Override
        public void run() {
            LogUtils.debug("HorizontalScrollCalculatorHelper Enter CheckRunnable Run ");
            playVideo(recyclerView);
        }
    }


    public HorizontalVideoAutoPlayHelper(int videoViewId) {
        this.videoViewId = videoViewId;
    }

    /**
     * Needs the local visible rect to cover the whole view: a 300x200 view must report
     * (0,0,300,200). A view clipped by one pixel on any side fails, as does one in any state other
     * than -1 or 7.
     */
    private static boolean isFullyVisible(IsamSwitchVideo video) {

        final int width = video.getWidth();
        final int height = video.getHeight();
        Rect rect = new Rect();
        video.getLocalVisibleRect(rect);
        return rect.left == 0
                && rect.right == width
                && rect.top == 0
                && rect.bottom == height && (video.getCurrentState() == -1 || video.getCurrentState() == 7);
    }


    // 开启检测
    private void startCheck(RecyclerView recyclerView) {
        LogUtils.debug("HorizontalScrollCalculatorHelper Enter startCheck ");
        if (checkRunnable == null) {
            checkRunnable = new CheckRunnable(recyclerView);
        }
        // A check is scheduled only when DisplayTimeUtils.isUserValid returns true for the list's
        // context.
        if (recyclerView != null && DisplayTimeUtils.isUserValid(recyclerView.getContext())) {
            // Removing before posting debounces the check: several idle events within 200 ms lead
            // to a single run.
            recyclerView.removeCallbacks(checkRunnable);
            recyclerView.postDelayed(checkRunnable, 200);
        }
    }

    public void configure(int leftBound, int rightBound, int childCount) {
        this.leftBound = leftBound;
        this.rightBound = rightBound;
        this.childCount = childCount;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        LogUtils.debug("HorizontalScrollCalculatorHelper Enter onScrollStateChanged scrollState : " + newState);
        // Only the idle state starts a check; dragging and settling are ignored.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            startCheck(recyclerView);
        }
    }

    void playVideo(RecyclerView recyclerView) {
        LogUtils.debug("HorizontalScrollCalculatorHelper Enter playVideo ");
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        IsamSwitchVideo targetVideo = null;
        // A later match overwrites an earlier one, so among several fully visible idle videos the
        // one at the highest child index is chosen.
        for (int i = 0; i < childCount; i++) {
            if (manager.getChildAt(i) != null && manager.getChildAt(i).findViewById(videoViewId) != null) {
                IsamSwitchVideo video = manager.getChildAt(i).findViewById(videoViewId);
                if (isFullyVisible(video)) {
                    targetVideo = video;
                }
            }
        }
        if (targetVideo != null) {
            if (playRunnable != null) {
                // The same video was already scheduled, so its runnable is reposted. playRunnable
                // is kept after running, so reposting lets this idle video start again.
                if (playRunnable.video == targetVideo) {
                    recyclerView.removeCallbacks(playRunnable);
                    recyclerView.postDelayed(playRunnable, 200);
                    return;
                }
                // A different video was pending, so its start is cancelled before the new target
                // is scheduled.
                recyclerView.removeCallbacks(playRunnable);
                playRunnable = null;
            }
            playRunnable = new PlayRunnable(targetVideo);
            recyclerView.postDelayed(playRunnable, 200);
        }
    }
}
