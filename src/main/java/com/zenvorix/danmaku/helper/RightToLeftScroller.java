/*
 * Places right-to-left scrolling danmaku into horizontal trajectories kept in the inherited
 * trajectories list, mirroring the left-to-right scroller. createTrajectory reuses the first
 * trajectory that shows nothing, chooseTrajectory picks from a given list, and
 * createTrajectoryFromBounds appends a trajectory while it fits the view height. layoutDanmaku
 * starts a danmaku at or beyond the view's right edge. Before reuse, updateBounds runs on a
 * trajectory, and one whose top is zero or less is moved to the previous position's bounds[3] plus
 * densityFactor.
 */
package com.zenvorix.danmaku.helper;

import com.zenvorix.danmaku.model.BaseDanmaku;
import com.zenvorix.danmaku.model.TrajectoryInfo;

import java.util.List;
import java.util.Random;

/**
 * 右到左滚动辅助类
 */

public class RightToLeftScroller extends AbstractTrajectoryHelper {


    /**
     * Returns the first trajectory showing no danmaku, with its bounds refreshed, or null when
     * every trajectory is in use.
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
     * Returns null for a null or empty list. An empty trajectory (left and right both 0 after
     * updateBounds) is taken at once; otherwise the one with the smallest right wins, so rights
     * 1300, 1150 and 1220 pick the second.
     */
    @Override
    protected TrajectoryInfo chooseTrajectory(List<TrajectoryInfo> sorted) {
        TrajectoryInfo res = null;
        if(sorted == null || sorted.isEmpty()){
            return null;
        }else{
            int temp = 0;
            TrajectoryInfo rt = sorted.get(temp);
            float max;
            //修复结束位置
            updateBounds(rt);
            if(rt.getLeft() == 0 && rt.getRight() == 0){
                return rt;
            }
            max = rt.getRight();
            for (int i = 1; i < sorted.size(); i++) {
                TrajectoryInfo dm = sorted.get(i);
                //修复结束位置
                updateBounds(dm);
                //有空轨道立即选用
                if(dm.getLeft() == 0 && dm.getRight() == 0){
                    temp = i;
                    break;
                }
                if(max > dm.getRight()){
                    max = dm.getRight();
                    temp = i;
                }
            }
            res = sorted.get(temp);
            // The top fix uses the chosen position in sorted, minus one, for getTrajectoryBounds,
            // and the first position is left unchanged.
            if(res.getTop() <= 0){
                int last = temp - 1;
                if(last != -1){
                    float[] floats = getTrajectoryBounds(last);
                    res.setTop(floats[3] + densityFactor);
                }
            }
            return sorted.get(temp);
        }
    }



    /**
     * Returns null and adds nothing when top plus densityFactor would pass viewHeight; the first
     * trajectory sits exactly at bounds[3], and later ones add densityFactor.
     */
    @Override
    protected TrajectoryInfo createTrajectoryFromBounds(float[] bounds) {
        float top = bounds[3];
        if(top +densityFactor> viewHeight){
            return null;
        }
        TrajectoryInfo response = new TrajectoryInfo();
        // size % 3 is 0, 1 or 2. With 5 trajectories, speedFactor 1.5 and a draw of 40, right is
        // viewWidth + 2*1.5*40 = viewWidth + 120; sizes 0, 3, 6 give exactly viewWidth.
        float right = viewWidth + trajectories.size()%3*speedFactor*new Random().nextInt(100);
        response.setRight(right);
        response.setTop(top + (trajectories.isEmpty()?0:densityFactor)).setNum(trajectories.size());
        trajectories.add(response);
        return response;
    }

    /**
     * When the trajectory's right lies inside the view, the danmaku starts at width plus offset;
     * otherwise it starts at right plus offset, so width 1080, right 1200 and offset 20 give 1220.
     */
    @Override
    protected void layoutDanmaku(BaseDanmaku dm, TrajectoryInfo position, int width, int height) {
        dm.setScrollY(position.getTop()).setOriginScrollY(position.getTop());
        if(position.getRight() < width){
            dm.setScrollX(dm.getOffset() + width).setOriginScrollX(dm.getOffset() + width);
        }else{
            dm.setScrollX(position.getRight() + dm.getOffset()).setOriginScrollX(position.getRight() + dm.getOffset());
        }
    }

}
