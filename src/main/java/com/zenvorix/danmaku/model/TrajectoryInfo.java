/*
 * Describes one track: its rectangle, an index, and two lists that split its danmakus into those
 * still on the track and those that have left. The getters return the live lists, so changes a
 * caller makes are changes to the track itself. checkedGoneDanmaku moves the danmakus that
 * startDraw has marked gone from the first list to the second.
 */
package com.zenvorix.danmaku.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One track (line) of danmakus: its bounds and the danmakus on it, showing or gone.
 */
public class TrajectoryInfo {

    /**
     * Also holds danmakus that have been placed but not yet drawn inside the view, which
     * getNeverShowedNum counts.
     */
    private final List<BaseDanmaku> showingDanmakus = new ArrayList<>();
    /**
     * Grows by one for each danmaku that leaves; nothing in this class empties it.
     */
    private final List<BaseDanmaku> goneDanmakus = new ArrayList<>();
    private float left;
    private float top;
    private float right;
    private float bottom;
    /**
     * Index of the track among its helper's tracks; TopBottomScroller sets it to the track count
     * before adding the track.
     */
    private int num;

    public List<BaseDanmaku> getShowingDanmakus() {
        return showingDanmakus;
    }

    public List<BaseDanmaku> getGoneDanmakus() {
        return goneDanmakus;
    }

    /** Moves the danmakus that have left the view from the showing to the gone list. */
    public void checkedGoneDanmaku() {
        // Removing through the iterator keeps the sweep from throwing
        // ConcurrentModificationException; gone danmakus keep their showing order.
        Iterator<BaseDanmaku> iterator = showingDanmakus.iterator();
        while (iterator.hasNext()) {
            BaseDanmaku danmaku = iterator.next();
            if (danmaku.isGone()) {
                iterator.remove();
                goneDanmakus.add(danmaku);
            }
        }
    }

    /** How many danmakus on the track have not been shown yet. */
    public int getNeverShowedNum() {
        // Only entries of the showing list are counted: three placed with one already drawn gives
        // 2.
        int count = 0;
        for (BaseDanmaku danmaku : showingDanmakus) {
            if (danmaku.getShowState() == BaseDanmaku.ShowState.STATE_NEVER_SHOWED) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sets all four edges at once; like the single setters, it returns this for chaining.
     */
    public TrajectoryInfo setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    public float getLeft() {
        return left;
    }

    public TrajectoryInfo setLeft(float left) {
        this.left = left;
        return this;
    }

    public float getTop() {
        return top;
    }

    public TrajectoryInfo setTop(float top) {
        this.top = top;
        return this;
    }

    public float getRight() {
        return right;
    }

    public TrajectoryInfo setRight(float right) {
        this.right = right;
        return this;
    }

    public float getBottom() {
        return bottom;
    }

    public TrajectoryInfo setBottom(float bottom) {
        this.bottom = bottom;
        return this;
    }

    public int getNum() {
        return num;
    }

    public TrajectoryInfo setNum(int num) {
        this.num = num;
        return this;
    }
}
