/*
 * Holds a master list of danmaku and a pending queue, and places pending items into tracks that
 * subclasses build and choose. Each measure pass takes pending items in order and asks
 * findAvailableTrajectory for a track. That search tries a free existing track through
 * createTrajectory first. While under the track limit it next builds a new track from the last
 * track's bounds, and at the limit it picks among tracks whose never-shown count is under the
 * layer limit. Each placed item is laid out and appended to its track's showing list, and draw
 * then renders every track's showing items. release resets all items and queues them again in
 * their original order.
 */
package com.zenvorix.danmaku.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.zenvorix.danmaku.model.AlphaValue;
import com.zenvorix.danmaku.model.BaseConfig;
import com.zenvorix.danmaku.model.BaseDanmaku;
import com.zenvorix.danmaku.model.TrajectoryInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 弹幕赛道抽象类（管理所有赛道）
 */
public abstract class AbstractTrajectoryHelper implements DanmakuHandler, LayoutSettings {
    /**
     * 基本配置
     */
    private BaseConfig config;
    /**
     * 横向间隔比例因子
     */
    float speedFactor;
    /**
     * 纵向间隔比例因子
     */
    float densityFactor;
    /**
     * 最大赛道数（默认不限制）
     */
    private int maxTrackCount = Integer.MAX_VALUE;
    /**
     * 最大突破层数（默认无限制，即一条赛道能叠加无限个从未显示的弹幕）
     */
    private int maxNeverShowed = Integer.MAX_VALUE;
    /**
     * 所有弹幕集合
     */
    private List<BaseDanmaku> allDanmakus = new ArrayList<>();
    /**
     * 待显示（还未来得及弹幕显示）弹幕列表
     */
    private List<BaseDanmaku> pendingDanmakus = new ArrayList<>();
    /**
     * 所有赛道列表
     */
    List<TrajectoryInfo> trajectories = new ArrayList<>();
    /**
     * 弹幕视图宽高
     */
    int viewWidth, viewHeight;

    @Override
    public AbstractTrajectoryHelper setConfig(BaseConfig config) {
        this.config = config;
        return this;
    }

    @Override
    public synchronized void clear() {
        // Empties the lists without resetting any item's state, unlike release.
        allDanmakus.clear();
        pendingDanmakus.clear();
        trajectories.clear();
    }

    @Override
    public synchronized void addDanmaku(@NonNull BaseDanmaku danmaku, boolean urgent) {
        if (urgent) {
            // With nothing pending there is no head to jump ahead of, so an urgent item is simply
            // appended like a normal post.
            if (pendingDanmakus.isEmpty()) {
                postDanmaku(danmaku);
            } else {
                // The urgent item goes to the head of the queue and into allDanmakus just before
                // the item that was first in the queue, so a replay after release keeps that
                // order. Example: all=[A,B,C], pending=[B,C], urgent U gives pending=[U,B,C] and
                // all=[A,U,B,C].
                BaseDanmaku first = pendingDanmakus.get(0);
                pendingDanmakus.add(0, danmaku);
                int idx = allDanmakus.indexOf(first);
                // If the old head is not found in allDanmakus, U is queued but not recorded there,
                // so release will not replay it.
                if (idx >= 0) {
                    allDanmakus.add(idx, danmaku);
                }
            }
        } else {
            allDanmakus.add(danmaku);
            pendingDanmakus.add(danmaku);
        }
    }

    @Override
    public BaseDanmaku hitTest(float x, float y) {
        // Not synchronized. It scans tracks in list order and returns the first item in
        // STATE_SHOWING whose rectangle contains the point, with edges counting as inside.
        BaseDanmaku danmaku;
        if (trajectories != null) {
            for (TrajectoryInfo trajectory : trajectories) {
                if (!trajectory.getShowingDanmakus().isEmpty()) {
                    for (BaseDanmaku baseDanmaku : trajectory.getShowingDanmakus()) {
                        danmaku = baseDanmaku;
                        if (danmaku.getShowState() == BaseDanmaku.ShowState.STATE_SHOWING && x >= danmaku.getScrollX() && x <= (danmaku.getScrollX() + danmaku.getWidth()) && y >= danmaku.getScrollY() && y <= danmaku.getScrollY() + danmaku.getHeight()) {
                            return danmaku;
                        }
                    }
                    continue;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized void release() {
        // Tracks are dropped and every item is set back to never-shown at full alpha, then queued
        // again in allDanmakus order. Items keep their init flag, so measure does not size them
        // again.
        pendingDanmakus.clear();
        trajectories.clear();
        for (BaseDanmaku danmaku : allDanmakus) {
            danmaku.setShowState(BaseDanmaku.ShowState.STATE_NEVER_SHOWED);
            danmaku.setAlpha(AlphaValue.MAX);
        }
        pendingDanmakus.addAll(allDanmakus);
    }

    @Override
    public int getState() {
        // Returns 0 when nothing is pending and no track holds gone or showing items. It returns 1
        // when nothing is pending, nothing is showing and at least one item is gone. Every other
        // case returns 2, including any non-empty pending queue.
        if (pendingDanmakus.isEmpty()) {
            int totalShown = 0;
            int totalStillShowing = 0;
            for (TrajectoryInfo trajectory : trajectories) {
                totalShown += trajectory.getGoneDanmakus().size();
                totalStillShowing += trajectory.getShowingDanmakus().size();
            }
            if (totalShown == 0 && totalStillShowing == 0) {
                return 0;
            } else {
                if (totalShown > 0 && totalStillShowing == 0) {
                    return 1;
                }
            }
        }
        return 2;
    }

    @Override
    public synchronized void draw(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull Paint paintStroke, @NonNull Paint paintShadow, int maxLines, int maxAnchor) {
        // The maxLines argument is stored as the width and maxAnchor as the height, and both are
        // passed unchanged to each item's draw.
        viewHeight = maxAnchor;
        viewWidth = maxLines;
        for (TrajectoryInfo trajectory : trajectories) {
            for (BaseDanmaku danmaku : trajectory.getShowingDanmakus()) {
                danmaku.startDraw(canvas, paint, paintStroke, paintShadow, maxLines, maxAnchor);
            }
            // Called once per track, after that track's items are drawn.
            trajectory.checkedGoneDanmaku();
        }
    }

    @Override
    public synchronized void measure(Context context, @NonNull Paint paint, @NonNull Paint paintShadow, int viewWidth, int viewHeight) {
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        if (!pendingDanmakus.isEmpty()) {
            Iterator<BaseDanmaku> iterator = pendingDanmakus.iterator();
            while (true) {
                // A track is requested before the next item is taken. If no track is available,
                // the current item stays at the head of pending and is retried on the next measure
                // call.
                if (!iterator.hasNext()) {
                    break;
                }
                TrajectoryInfo trajectoryInfo = findAvailableTrajectory();
                //所有赛道已用完（暂先该弹幕放置后续）
                if (trajectoryInfo == null) {
                    break;
                }
                //找到可用赛道
                BaseDanmaku danmaku = iterator.next();
                iterator.remove();
                // Config check and sizing run only on an item's first placement. Layout below runs
                // on every placement because the track may differ.
                if (!danmaku.isInit()) {
                    if (config != null) {
                        config.checkDanmakuConfig(danmaku, false);
                    }
                    danmaku.initSize(paint);
                }
                //布局赛道
                layoutDanmaku(danmaku, trajectoryInfo, viewWidth, viewHeight);
                danmaku.preparedBg(context);
                danmaku.setInit(true);
                // Each newly placed item starts as never shown, even when it is replayed after
                // release.
                danmaku.setShowState(BaseDanmaku.ShowState.STATE_NEVER_SHOWED);
                //安排赛道
                trajectoryInfo.getShowingDanmakus().add(danmaku);
            }
        }
    }

    /**
     * 更新赛道的外包矩形
     */
    void updateBounds(TrajectoryInfo trajectoryInfo) {
        // Sets the track's bounds to the union of its showing items' rectangles, or to all zeros
        // when it has none. Example: an item at x=10 with width 50 and another at x=100 with width
        // 40, both at y=0 with height 20, give left 10, top 0, right 140 and bottom 20.
        if (trajectoryInfo == null) {
            return;
        }
        List<BaseDanmaku> list = trajectoryInfo.getShowingDanmakus();
        if (list.isEmpty()) {
            trajectoryInfo.setBounds(0.0f, 0.0f, 0.0f, 0.0f);
            return;
        }
        float fLeft = 0.0f;
        float fTop = 0.0f;
        float fRight = 0.0f;
        float fBottom = 0.0f;
        for (int i = 0; i < list.size(); i++) {
            BaseDanmaku danmaku = list.get(i);
            float left = danmaku.getScrollX();
            float right = danmaku.getScrollX() + danmaku.getWidth();
            float top = danmaku.getScrollY();
            float bottom = danmaku.getScrollY() + danmaku.getHeight();
            if (i == 0) {
                fLeft = left;
                fTop = top;
                fRight = right;
                fBottom = bottom;
            } else {
                if (fLeft > left) {
                    fLeft = left;
                }
                if (fRight < right) {
                    fRight = right;
                }
                if (fTop > top) {
                    fTop = top;
                }
                if (fBottom < bottom) {
                    fBottom = bottom;
                }
            }
        }
        trajectoryInfo.setBounds(fLeft, fTop, fRight, fBottom);
    }

    /**
     * 获取指定赛道的外包矩形
     */
    float[] getTrajectoryBounds(int trajectory) {
        float[] fArr = {0.0f, 0.0f, 0.0f, 0.0f};
        // An index out of range, including -1 when no track exists yet, returns all zeros. The
        // bounds are recomputed on every call rather than read from a cache.
        if (trajectory >= 0 && !trajectories.isEmpty() && trajectories.size() > trajectory) {
            TrajectoryInfo trajectoryInfo = trajectories.get(trajectory);
            if (trajectoryInfo != null) {
                updateBounds(trajectoryInfo);
                fArr[0] = trajectoryInfo.getLeft();
                fArr[1] = trajectoryInfo.getTop();
                fArr[2] = trajectoryInfo.getRight();
                fArr[3] = trajectoryInfo.getBottom();
            }
        }
        return fArr;
    }

    /**
     * 布局弹幕所在赛道
     */
    protected abstract void layoutDanmaku(BaseDanmaku danmaku, TrajectoryInfo trajectoryInfo, int viewWidth, int viewHeight);

    /**
     * 选择合适的赛道
     */
    protected abstract TrajectoryInfo chooseTrajectory(List<TrajectoryInfo> list);

    /**
     * 在已有赛道中查找可用赛道，没有则返回null
     */
    protected abstract TrajectoryInfo createTrajectory();

    /**
     * 根据上一条赛道的外包矩形创建一条新赛道
     */
    protected abstract TrajectoryInfo createTrajectoryFromBounds(float[] bounds);

    @Override
    public synchronized void postDanmaku(@NonNull BaseDanmaku danmaku) {
        addDanmaku(danmaku, false);
    }

    @Override
    public synchronized void addDanmakus(@NonNull List<BaseDanmaku> danmakus) {
        // This replaces everything: all lists are cleared, then the given list fills both the
        // master list and the queue in the same order.
        clear();
        allDanmakus.addAll(danmakus);
        pendingDanmakus.addAll(danmakus);
    }

    @Override
    public synchronized void removeDanmakus(@NonNull List<BaseDanmaku> danmakus) {
        // Items already placed in a track are not removed here, so they remain in the track.
        allDanmakus.removeAll(danmakus);
        pendingDanmakus.removeAll(danmakus);
    }

    /**
     * 查找可用赛道
     */
    private TrajectoryInfo findAvailableTrajectory() {
        if (!trajectories.isEmpty()) {
            //先在已有赛道中查找可用赛道
            TrajectoryInfo trajectory = createTrajectory();
            if (trajectory != null) {
                return trajectory;
            }
        }

        //赛道数未达上限，根据最后一条赛道的外包矩形新建赛道
        if (trajectories.size() < maxTrackCount) {
            // For the first track the index is -1, so createTrajectoryFromBounds receives four
            // zeros.
            float[] bounds = getTrajectoryBounds(trajectories.size() - 1);
            return createTrajectoryFromBounds(bounds);
        }

        //从从未显示弹幕数小于最大突破层数的赛道中选择
        List<TrajectoryInfo> includes = filterByNeverShowed();
        return chooseTrajectory(includes);
    }

    /**
     * 筛选从未显示的弹幕数小于最大突破层数的赛道（无赛道时返回null）
     */
    private List<TrajectoryInfo> filterByNeverShowed() {
        if (trajectories.isEmpty()) {
            return null;
        }
        // This local list shadows the field of the same name; the loop reads the field through
        // this.
        List<TrajectoryInfo> trajectories = new ArrayList<>();
        for (TrajectoryInfo trajectory : this.trajectories) {
            if (trajectory.getNeverShowedNum() < this.maxNeverShowed) {
                trajectories.add(trajectory);
            }
        }
        return trajectories;
    }

    @Override
    public AbstractTrajectoryHelper setHorizontalGap(float speedFactor) {
        this.speedFactor = speedFactor;
        return this;
    }

    @Override
    public AbstractTrajectoryHelper setVerticalGap(float densityFactor) {
        this.densityFactor = densityFactor;
        return this;
    }

    @Override
    public AbstractTrajectoryHelper setLayers(int maxNeverShowed) {
        this.maxNeverShowed = maxNeverShowed;
        return this;
    }

    @Override
    public AbstractTrajectoryHelper setMaxLines(int maxTrackCount) {
        // Zero or negative values are ignored and the previous limit is kept.
        if (maxTrackCount > 0) {
            this.maxTrackCount = maxTrackCount;
        }
        return this;
    }

    @Override
    public AbstractTrajectoryHelper setSpeed(float speedFactor) {
        // This forwards the value to the config only, so it has no effect until setConfig has been
        // called.
        if (config != null) {
            config.setSpeed(speedFactor);
        }
        return this;
    }
}
