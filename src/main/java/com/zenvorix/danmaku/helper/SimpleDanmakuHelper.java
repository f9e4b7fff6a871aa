/*
 * Shows danmaku one at a time from a waiting queue, without tracks or layout. Each measure call
 * moves at most one item into the showing list. It does so only when more than cacheDuration
 * milliseconds have passed since the last move and fewer than maxShowingCount items are showing.
 * draw renders every showing item and then moves the finished ones at the front of the showing
 * list into the gone list. allDanmakus keeps the full order so that release can queue everything
 * again. The horizontal gap, layer and speed setters return this without changing anything.
 */
package com.zenvorix.danmaku.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.zenvorix.danmaku.model.AlphaValue;
import com.zenvorix.danmaku.model.BaseConfig;
import com.zenvorix.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 普通弹幕助手（限制最大显示弹幕数量）
 */
public class SimpleDanmakuHelper implements DanmakuHandler, SpecialSettings {
    /**
     * 基本配置
     */
    private BaseConfig config;
    //弹幕集合
    private List<BaseDanmaku> allDanmakus = new ArrayList<>();
    //待显示弹幕集合
    private List<BaseDanmaku> waitingDanmakus = new ArrayList<>();
    //显示的弹幕集合
    private List<BaseDanmaku> showingDanmakus = new ArrayList<>();
    //消失的弹幕集合（回收）
    private List<BaseDanmaku> goneDanmakus = new ArrayList<>();
    //弹幕间隔时间
    private long cacheDuration = 1000;
    //最大显示弹幕数量
    private int maxShowingCount = 10;
    //上次弹幕显示时间
    private long lastDispatchTime = 0;

    @Override
    public SimpleDanmakuHelper setConfig(BaseConfig config) {
        this.config = config;
        return this;
    }

    @Override
    public SimpleDanmakuHelper setSpecialIndex(int special) {
        // No range check: zero or a negative value means the showing list can never be under the
        // limit, so measure never dispatches.
        maxShowingCount = special;
        return this;
    }

    @Override
    public SimpleDanmakuHelper setHorizontalGap(float speedFactor) {
        return this;
    }

    @Override
    public SimpleDanmakuHelper setSpecialDuration(long duration) {
        // The duration is compared with System.currentTimeMillis differences, so it is in
        // milliseconds. The default of 1000 allows at most one new item per second.
        cacheDuration = duration;
        return this;
    }

    @Override
    public SimpleDanmakuHelper setLayers(int maxNeverShowed) {
        return this;
    }

    @Override
    public SimpleDanmakuHelper setSpeed(float speedFactor) {
        return this;
    }

    /**
     * 回收消失的弹幕
     */
    private void recycleGoneDanmakus() {
        if (showingDanmakus.isEmpty()) {
            return;
        }
        Iterator<BaseDanmaku> iterator = showingDanmakus.iterator();
        // The scan stops at the first item that is not gone. A gone item behind a still-visible
        // one stays in the showing list until everything ahead of it is gone.
        while (iterator.hasNext()) {
            BaseDanmaku danmaku = iterator.next();
            if (danmaku.isGone()) {
                iterator.remove();
                danmaku.release();
                goneDanmakus.add(danmaku);
            } else {
                return;
            }
        }
    }

    @Override
    public synchronized void clear() {
        allDanmakus.clear();
        waitingDanmakus.clear();
        showingDanmakus.clear();
        goneDanmakus.clear();
    }

    @Override
    public synchronized void addDanmaku(@NonNull BaseDanmaku danmaku, boolean urgent) {
        if (urgent) {
            if (waitingDanmakus.isEmpty()) {
                postDanmaku(danmaku);
            } else {
                // Same ordering rule as a non-empty urgent add: the item is queued first and
                // placed in allDanmakus just before the old head, and it is left out of
                // allDanmakus if the old head is not found.
                BaseDanmaku first = waitingDanmakus.get(0);
                waitingDanmakus.add(0, danmaku);
                int idx = allDanmakus.indexOf(first);
                if (idx >= 0) {
                    allDanmakus.add(idx, danmaku);
                }
            }
        } else {
            allDanmakus.add(danmaku);
            waitingDanmakus.add(danmaku);
        }
    }

    @Override
    public BaseDanmaku hitTest(float x, float y) {
        // Not synchronized; returns the first showing item in STATE_SHOWING whose rectangle
        // contains the point, with edges inclusive.
        if (!showingDanmakus.isEmpty()) {
            for (BaseDanmaku danmaku : showingDanmakus) {
                if (danmaku.getShowState() == BaseDanmaku.ShowState.STATE_SHOWING && x >= danmaku.getScrollX() && x <= (danmaku.getScrollX() + danmaku.getWidth()) && y >= danmaku.getScrollY() && y <= (danmaku.getScrollY() + danmaku.getHeight())) {
                    return danmaku;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized void release() {
        // Beyond the state and alpha reset, each item's speed is also set to 0, and recycled items
        // are requeued with the rest. lastDispatchTime is not reset, so the spacing still runs
        // from the last dispatch.
        waitingDanmakus.clear();
        showingDanmakus.clear();
        goneDanmakus.clear();
        for (BaseDanmaku danmaku : allDanmakus) {
            danmaku.setShowState(BaseDanmaku.ShowState.STATE_NEVER_SHOWED);
            danmaku.setAlpha(AlphaValue.MAX);
            danmaku.setSpeed(0);
        }
        waitingDanmakus.addAll(allDanmakus);
    }

    @Override
    public int getState() {
        // The check for 1 must come first because the condition for 0 also holds when only gone
        // items remain. Result 0 means all three lists are empty, 1 means everything has gone, and
        // 2 means items are still waiting or showing.
        if (waitingDanmakus.isEmpty() && showingDanmakus.isEmpty() && !goneDanmakus.isEmpty()) {
            return 1;
        } else if (waitingDanmakus.isEmpty() && showingDanmakus.isEmpty()) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public synchronized void draw(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull Paint paintStroke, @NonNull Paint paintShadow, int maxLines, int maxAnchor) {
        for (BaseDanmaku danmaku : showingDanmakus) {
            danmaku.startDraw(canvas, paint, paintStroke, paintShadow, maxLines, maxAnchor);
        }
        // Recycling runs after drawing, so an item that turns gone during this frame is removed
        // before the next one.
        recycleGoneDanmakus();
    }

    @Override
    public synchronized void measure(Context context,@NonNull Paint paint, @NonNull Paint paintShadow, int viewWidth, int viewHeight) {
        //符合条件下，弹幕显示到可视区域
        //当前时间比上次弹幕显示时间大于间隔时间、待显示集合不为空和显示集合未满
        if (System.currentTimeMillis() - lastDispatchTime > cacheDuration && !waitingDanmakus.isEmpty() && showingDanmakus.size() < maxShowingCount) {
            BaseDanmaku danmaku = waitingDanmakus.remove(0);
            if (!danmaku.isInit()) {
                if (config != null) {
                    config.checkDanmakuConfig(danmaku, true);
                }
                danmaku.initSize(paint);
            }
            // Sizing happens only on an item's first dispatch, but the background is prepared on
            // every dispatch.
            danmaku.preparedBg(context);
            danmaku.setInit(true);
            showingDanmakus.add(danmaku);
            lastDispatchTime = System.currentTimeMillis();
        }
    }

    @Override
    public synchronized void postDanmaku(@NonNull BaseDanmaku danmaku) {
        addDanmaku(danmaku, false);
    }

    @Override
    public synchronized void addDanmakus(@NonNull List<BaseDanmaku> danmakus) {
        // This replaces everything: clear empties all four lists, and then the given list fills
        // both the master list and the queue.
        clear();
        allDanmakus.addAll(danmakus);
        waitingDanmakus.addAll(danmakus);
    }

    @Override
    public synchronized void removeDanmakus(@NonNull List<BaseDanmaku> danmakus) {
        allDanmakus.removeAll(danmakus);
        // Items already showing or gone are left in those lists.
        waitingDanmakus.removeAll(danmakus);
    }
}
