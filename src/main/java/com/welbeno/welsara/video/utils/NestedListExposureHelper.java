/*
 * Finds which home sections are on screen after a vertical RecyclerView stops scrolling. Among the
 * first childCount children it collects the exposureViewId views that qualify and are fully
 * visible vertically. A qualifying view is a RecyclerView whose adapter is Refreshable or
 * HomeSectionLifecycle, or an auto-play VideoPlaybackControl that is also HomeSectionLifecycle.
 * After 300 ms it hands the HomeSectionLifecycle objects to ScrollVideoPlayerManager, starting
 * from the first view whose screen midpoint lies within minY..maxY. configure must set childCount
 * first, and only the latest pending pass survives.
 */
package com.welbeno.welsara.video.utils;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.main.adapter.VideoPlaybackControl;
import com.welbeno.welsara.main.adapter.HomeSectionLifecycle;
import com.welbeno.welsara.main.adapter.Refreshable;
import com.welbeno.welsara.main.adapter.ScrollVideoPlayerManager;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NestedListExposureHelper {
    private int firstPosition = 0;
    private int visibleStart = 0;
    private int childCount = 0;
    /**
     * Screen-Y range that a view's vertical midpoint must fall within, inclusive at both ends; it
     * is fixed in the constructor.
     */
    private int minY;
    private int maxY;
    private int exposureViewId;
    private ExposureRunnable pendingRunnable;


    private class ExposureRunnable implements Runnable {


        List<View> views;

        ExposureRunnable(List<View> views) {
            this.views = views;
        }

        @Override
        public void run() {
            if (CollectionUtils.isListEmpty(views)) {
                return;
            }
            boolean isLocInScreen = false;
            final List<HomeSectionLifecycle> mPlayers = new ArrayList<>();
            for (final View targetView : views) {
                if (targetView != null) {
                    final int[] location = new int[2];
                    targetView.getLocationOnScreen(location);
                    // Example: a view at screen y 500 with height 300 has midY 650, which is in
                    // range for minY 200 and maxY 1600.
                    final int midY = location[1] + targetView.getHeight() / 2;
                    // 一旦有视图在屏幕范围内，后续视图都按在屏幕内处理
                    if (midY >= minY && midY <= maxY) {
                        isLocInScreen = true;
                    }
                    // A RecyclerView is added only when it, or an earlier view in the list, has
                    // its midpoint within range. Any other view implementing HomeSectionLifecycle
                    // is added under the same condition.
                    if (isLocInScreen && targetView instanceof RecyclerView) {
                        // Only the adapter is added, and only if it is HomeSectionLifecycle; a
                        // RecyclerView whose adapter is only Refreshable adds nothing here.
                        final RecyclerView.Adapter adapter = ((RecyclerView) targetView).getAdapter();
                        if (adapter instanceof HomeSectionLifecycle) {
                            mPlayers.add((HomeSectionLifecycle) adapter);
                        }
                    } else if (isLocInScreen && targetView instanceof HomeSectionLifecycle) {
                        mPlayers.add((HomeSectionLifecycle) targetView);
                    }
                }
            }
            // Called even when no view reached the range, in which case the manager receives an
            // empty list.
            ScrollVideoPlayerManager.getInstance().setPlayers(mPlayers);
        }

    }


    /**
     * videoViewId is the id looked up inside each child, while minY and maxY are screen
     * coordinates.
     */
    public NestedListExposureHelper(int videoViewId, int minY, int maxY) {
        this.exposureViewId = videoViewId;
        this.minY = minY;
        this.maxY = maxY;
    }

    public void configure(int firstVisibleItem, int visibleStart, int childCount) {
        this.firstPosition = firstVisibleItem;
        this.visibleStart = visibleStart;
        this.childCount = childCount;
    }

    void collectExposedViews(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        List<View> exposedViews = new LinkedList<>();
        List<Pair<Integer,Integer>> which = new LinkedList<>();
        // Bounded by the childCount from configure; with 0 nothing is collected and nothing is
        // posted.
        for (int i = 0; i < childCount; i++) {
            View itemView = manager.getChildAt(i);
            if(itemView == null) {
                continue;
            }
            View targetView = itemView.findViewById(exposureViewId);
            if (targetView == null) {
                continue;
            }
            boolean isTargetView = false;
            if (targetView instanceof RecyclerView) {
                RecyclerView targetRv = (RecyclerView)targetView;
                final RecyclerView.Adapter adapter = targetRv.getAdapter();
                if (adapter instanceof Refreshable || adapter instanceof HomeSectionLifecycle) {
                    isTargetView = true;
                }
            }
            if (targetView instanceof VideoPlaybackControl && targetView instanceof HomeSectionLifecycle
                    && ((VideoPlaybackControl) targetView).isAutoPlayEnabled()) {
                isTargetView = true;
            }
            if (isTargetView) {
                Rect rect = new Rect();
                targetView.getLocalVisibleRect(rect);
                final int height = targetView.getHeight();
                // Only vertical visibility is tested: with a height of 400, a rect from top 0 to
                // bottom 400 passes and bottom 399 fails, while horizontal clipping is not
                // checked.
                boolean vidoeFullyVisible = (rect.top == 0) && (rect.bottom == height);
                if (vidoeFullyVisible) {
                    exposedViews.add(targetView);
                }
            }
        }
        // When nothing is exposed, any pending runnable from an earlier pass is left to run.
        if (CollectionUtils.isListNotEmpty(exposedViews)) {
            // A newer pass cancels the pending one, so of several idle events within 300 ms only
            // the last one reports.
            if (pendingRunnable != null) {
                recyclerView.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
            }
            pendingRunnable = new ExposureRunnable(exposedViews);
            recyclerView.postDelayed(pendingRunnable,300);
        }
    }

    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            collectExposedViews(recyclerView);
        }
    }
}
