/*
 * Lays out bottom-to-top danmakus by reusing TopBottomScroller's column choice and replacing only
 * the entry side. The chosen column is the one with the most room below its lowest danmaku, and
 * new danmakus start at or below the view's lower edge.
 */
package com.zenvorix.danmaku.helper;

import com.zenvorix.danmaku.model.BaseDanmaku;
import com.zenvorix.danmaku.model.TrajectoryInfo;

/**
 * 下到上滚动辅助类: like {@link TopBottomScroller}, but each danmaku enters below the view
 * and moves up.
 */
public class BottomTopScroller extends TopBottomScroller {

    /**
     * This is the distance from the column's bottom to the view's bottom; the parent's
     * chooseTrajectory takes the column where it is largest.
     */
    @Override
    protected float entryEdge(TrajectoryInfo trajectory) {
        return viewHeight - trajectory.getBottom();
    }

    @Override
    protected void layoutDanmaku(BaseDanmaku dm, TrajectoryInfo position, int width, int height) {
        float y = height + dm.getOffset();
        // If the column still has danmakus below the view, the new one queues under the lowest of
        // them. For example, height 800, bottom 850 and offset 10 give y 860.
        if (!position.getShowingDanmakus().isEmpty() && position.getBottom() > height) {
            y = position.getBottom() + dm.getOffset();
        }
        dm.setScrollX(position.getLeft()).setOriginScrollX(position.getLeft());
        dm.setScrollY(y).setOriginScrollY(y);
        // Widens the column to the widest danmaku on it.
        position.setRight(Math.max(position.getRight(), position.getLeft() + dm.getWidth()));
    }
}
