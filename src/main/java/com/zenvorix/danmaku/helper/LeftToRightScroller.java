/*
 * Places left-to-right scrolling danmaku into horizontal trajectories kept in the inherited
 * trajectories list. createTrajectory reuses the first trajectory that currently shows nothing,
 * and chooseTrajectory picks one from a given list. createTrajectoryFromBounds appends a new
 * trajectory while it still fits the view height, and layoutDanmaku sets a danmaku's start
 * position beyond the left edge from the chosen trajectory. Before a trajectory is reused or
 * chosen, updateBounds is called on it, and one whose top is zero or less is moved to the previous
 * position's bounds[3] plus densityFactor.
 */
package com.zenvorix.danmaku.helper;

import com.zenvorix.danmaku.model.BaseDanmaku;
import com.zenvorix.danmaku.model.TrajectoryInfo;

import java.util.List;
import java.util.Random;

/**
 * 左到右滚动辅助类
 */
public class LeftToRightScroller extends AbstractTrajectoryHelper {

    /**
     * Returns the first trajectory with no showing danmaku, or null when every trajectory is
     * occupied.
     */
    @Override
    protected TrajectoryInfo createTrajectory() {
        int index = -1;
        for (int i = 0; i < trajectories.size(); i++) {
            if(trajectories.get(i).getShowingDanmakus().isEmpty()){
                index = i;
                break;
            }
        }
        TrajectoryInfo res = null;
        if(index != -1){
            res = trajectories.get(index);
            //修复结束位置
            updateBounds(res);
            // The first trajectory (index 0) keeps its top as it is; only later ones are moved
            // down from their predecessor's bounds.
            if(res.getTop() <= 0){
                if(index != 0){
                    int last = index - 1;
                    float[] bounds = getTrajectoryBounds(last);
                    res.setTop(bounds[3] + densityFactor);
                }
            }

        }
        return res;
    }

    /**
     * Returns null for a null or empty list. Otherwise an entirely empty trajectory (left and
     * right both 0 after updateBounds) is taken at once. Failing that, the trajectory with the
     * largest left wins: lefts -40, -10 and -25 pick the second.
     */
    @Override
    protected TrajectoryInfo chooseTrajectory(List<TrajectoryInfo> sorted) {
        TrajectoryInfo res = null;
        if(sorted == null || sorted.isEmpty()){
            return null;
        }else{
            int temp = 0;
            TrajectoryInfo trajectoryInfo = sorted.get(temp);
            float max;
            //修复结束位置
            updateBounds(trajectoryInfo);
            if(trajectoryInfo.getLeft() == 0 && trajectoryInfo.getRight() == 0){
                return trajectoryInfo;
            }
            max = trajectoryInfo.getLeft();
            for (int i = 1; i < sorted.size(); i++) {
                TrajectoryInfo dm = sorted.get(i);
                //修复结束位置
                updateBounds(dm);
                //有空轨道立即选用
                if(dm.getLeft() == 0 && dm.getRight() == 0){
                    temp = i;
                    break;
                }
                if(max < dm.getLeft()){
                    max = dm.getLeft();
                    temp = i;
                }
            }
            res = sorted.get(temp);
            // The top fix here uses the chosen trajectory's position in sorted, not its position
            // in trajectories, when calling getTrajectoryBounds.
            if(res.getTop() <= 0){
                int last = temp - 1;
                if(last != -1){
                    float[] floats = getTrajectoryBounds(last);
                    res.setTop(floats[3] + densityFactor);
                }
            }

        }
        return res;
    }



    /**
     * Appends a new trajectory below the given bounds, or returns null and adds nothing when top
     * plus densityFactor would pass viewHeight.
     */
    @Override
    protected TrajectoryInfo createTrajectoryFromBounds(float[] bounds) {
        float top = bounds[3];
        if(top +densityFactor> viewHeight){
            return null;
        }
        TrajectoryInfo info = new TrajectoryInfo();
        // Unary minus binds before %, so the factor is (-size) % 3, which is 0, -1 or -2. With 4
        // trajectories, speedFactor 2 and a draw of 50, lastLeft is -1*2*50 = -100. Sizes 0, 3, 6
        // and so on give 0.
        float lastLeft = -trajectories.size()%3*speedFactor*new Random().nextInt(100);
        info.setLeft(lastLeft);
        // The first trajectory sits exactly at bounds[3], and later ones add densityFactor as
        // spacing. num records the index the new trajectory takes in the list.
        info.setTop(top + (trajectories.isEmpty()?0:densityFactor)).setNum(trajectories.size());
        trajectories.add(info);
        return info;
    }

    /**
     * A positive left puts the danmaku just past the left edge at -offset-width. Otherwise it
     * starts further out: left -100, offset 10 and width 80 give -190.
     */
    @Override
    protected void layoutDanmaku(BaseDanmaku dm, TrajectoryInfo position, int width, int height) {
        dm.setScrollY(position.getTop()).setOriginScrollY(position.getTop());
        if(position.getLeft() > 0){
            dm.setScrollX(-dm.getOffset() - dm.getWidth()).setOriginScrollX(-dm.getOffset() - dm.getWidth());
        }else{
            dm.setScrollX(position.getLeft() - dm.getOffset() - dm.getWidth()).setOriginScrollX(position.getLeft() - dm.getOffset() - dm.getWidth());
        }
    }
}
