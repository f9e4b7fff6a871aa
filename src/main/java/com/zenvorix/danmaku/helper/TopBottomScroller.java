package com.zenvorix.danmaku.helper;

import com.zenvorix.danmaku.model.BaseDanmaku;
import com.zenvorix.danmaku.model.TrajectoryInfo;

import java.util.List;

/**
 * 上到下滚动辅助类: tracks are columns from the left; each danmaku enters above the view and
 * moves down.
 */
public class TopBottomScroller extends AbstractTrajectoryHelper {

    @Override
    protected TrajectoryInfo createTrajectory() {
        for (TrajectoryInfo trajectory : trajectories) {
            if (trajectory.getShowingDanmakus().isEmpty()) {
                return trajectory;
            }
        }
        return null;
    }

    /** The column whose danmakus have moved furthest in, so the new one has the most room. */
    @Override
    protected TrajectoryInfo chooseTrajectory(List<TrajectoryInfo> sorted) {
        if (sorted == null || sorted.isEmpty()) {
            return null;
        }
        TrajectoryInfo best = null;
        float bestEdge = 0;
        for (TrajectoryInfo trajectory : sorted) {
            updateBounds(trajectory);
            float edge = entryEdge(trajectory);
            if (best == null || edge > bestEdge) {
                best = trajectory;
                bestEdge = edge;
            }
        }
        return best;
    }

    /** How far the column's last danmaku is from the entry side. */
    protected float entryEdge(TrajectoryInfo trajectory) {
        return trajectory.getTop();
    }

    @Override
    protected TrajectoryInfo createTrajectoryFromBounds(float[] bounds) {
        float left = trajectories.isEmpty() ? 0 : bounds[2] + densityFactor;
        if (left > viewWidth) {
            return null;
        }
        TrajectoryInfo info = new TrajectoryInfo();
        info.setLeft(left).setNum(trajectories.size());
        trajectories.add(info);
        return info;
    }

    @Override
    protected void layoutDanmaku(BaseDanmaku dm, TrajectoryInfo position, int width, int height) {
        float y = -dm.getHeight() - dm.getOffset();
        if (!position.getShowingDanmakus().isEmpty() && position.getTop() < 0) {
            y = position.getTop() - dm.getHeight() - dm.getOffset();
        }
        dm.setScrollX(position.getLeft()).setOriginScrollX(position.getLeft());
        dm.setScrollY(y).setOriginScrollY(y);
        position.setRight(Math.max(position.getRight(), position.getLeft() + dm.getWidth()));
    }
}
