/*
 * Resumes a video in a vertical RecyclerView once scrolling stops. Among the first childCount
 * children it takes the first fully visible view with videoViewId and schedules it only if its
 * state is -1 or 7. After 400 ms on a Handler it resumes the video if its vertical screen midpoint
 * lies within minY..maxY. configure must set the child count first, and only one pending start is
 * tracked at a time.
 */
package com.welbeno.welsara.video.utils;

import android.graphics.Rect;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.video.ui.IsamSwitchVideo;

public class VideoAutoPlayHelper {

    private int lastPosition = -1;
    private int visibleStart = 0;
    private int childCount = 0;
    private int minY;
    private int maxY;
    private int videoViewId;
    private AutoPlayRunnable pendingRunnable;
    /**
     * Bound to the Looper of the thread that builds this helper, so the delayed runnables run on
     * that thread.
     */
    private Handler handler = new Handler();

    private class AutoPlayRunnable implements Runnable {



        IsamSwitchVideo video;

        public AutoPlayRunnable(IsamSwitchVideo view) {
            video = view;
        }

        @Override
        public void run() {
            // The slot is cleared only if no newer runnable has replaced this one, so a later scan
            // can schedule the same video again.
            if (pendingRunnable == this) {
                pendingRunnable = null;
            }
            if (video != null) {
                final int[] location = new int[2];
                video.getLocationOnScreen(location);
                final int midY = location[1] + video.getHeight() / 2;
                // Example: a video whose top is at screen y 300 and whose height is 600 has midY
                // 600.
                boolean isLocInScreen = midY >= minY && midY <= maxY;
                if (isLocInScreen) {
                    video.resume();
                }
            }
        }

    }

    public VideoAutoPlayHelper(int viewId, int minY, int maxY) {
        this.videoViewId = viewId;
        this.minY = minY;
        this.maxY = maxY;
    }

    public void configure(RecyclerView recyclerView, int firstVisibleItem, int visibleStart, int childCount) {
        // Nothing changes when the first visible item is unchanged. Because lastPosition starts at
        // -1, the first call is always applied.
        if (this.lastPosition == firstVisibleItem) {
            return;
        }
        this.lastPosition = firstVisibleItem;
        this.visibleStart = visibleStart;
        this.childCount = childCount;
    }

    void playVisibleVideo(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        boolean vidoeFullyVisible = false;
        IsamSwitchVideo targetVideo = null;
        // The scan stops at the first fully visible video whatever its state, so fully visible
        // videos further down are never considered.
        for (int i = 0; i < childCount; i++) {
            if (manager.getChildAt(i) != null && manager.getChildAt(i).findViewById(videoViewId) instanceof IsamSwitchVideo) {
                IsamSwitchVideo video = manager.getChildAt(i).findViewById(videoViewId);
                final Rect rect = new Rect();
                video.getLocalVisibleRect(rect);
                final int height = video.getHeight();
                vidoeFullyVisible = (rect.top == 0) && (rect.bottom == height);
                if (vidoeFullyVisible) {
                    if (video.getCurrentState() == -1 || video.getCurrentState() == 7) {
                        targetVideo = video;
                        break;
                    }
                    // 第一个完全可见的视频已在播放，不再查找
                    vidoeFullyVisible = false;
                    break;
                }
            }
        }
        if (targetVideo != null && vidoeFullyVisible) {
            if (pendingRunnable != null) {
                IsamSwitchVideo pendingVideo = pendingRunnable.video;
                // A pending start for this same video is kept as it is; a pending start for another
                // video is cancelled here.
                if (pendingVideo == targetVideo) {
                    return;
                }
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
            }
            pendingRunnable = new AutoPlayRunnable(targetVideo);
            handler.postDelayed(pendingRunnable, 400);
        }
    }

    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            playVisibleVideo(recyclerView);
        }
    }

}
