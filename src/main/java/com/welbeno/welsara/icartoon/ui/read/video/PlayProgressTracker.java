/*
 * Gathers one episode's playback statistics for VideoReportHelper: play time summed from forward
 * position steps, the lowest and highest percentage reached, start and end percentage, first start
 * time and a completion flag. VideoReadPresenter feeds recordPosition and recordRate on each
 * position update and calls reset when a new chapter is bound.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

public class PlayProgressTracker {
    public static final int MIN_RATE = 0;
    /**
     * Sentinel one above MAX_RATE, so the first recorded rate always lowers minRate; getMinRate
     * turns it back into 0 when nothing was recorded.
     */
    public static final int UNSET_RATE = 101;
    public static final int MAX_RATE = 100;
    public static final long UNSET_POSITION = -1L;
    private long lastPosition = UNSET_POSITION;
    private int minRate = UNSET_RATE;
    private int maxRate = MIN_RATE;
    private long startTimeMillis;
    private long totalPlayTime;
    private int startRate;
    private int endRate;
    private boolean completed = false;
    private boolean fullScreen;

    /*
     * 初始化或者当播放下一集的时候需要重置
     */
    public void reset() {
        // Ends with no position baseline, so the first position after a reset is only stored and
        // adds no play time.
        resetStartTime();
        resetLastPosition();
        resetMaxRate();
        startRate = endRate = MIN_RATE;
        minRate = UNSET_RATE;
        maxRate = MIN_RATE;
        totalPlayTime = MIN_RATE;
        lastPosition = UNSET_POSITION;
        completed = false;
    }

    /**
     * 只需要第一次调用
     */
    public void markStartTime() {
        // Only the first call after a reset stamps the time, because later calls see a positive
        // value.
        if (startTimeMillis <= MIN_RATE) {
            startTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * Keeps max within 0..100 and min at or above 0. Rates 30, 45 and 20 end with min 20 and max
     * 45.
     */
    public void recordRate(int rate) {
        if (rate > maxRate) {
            maxRate = rate;
        }
        if (maxRate > MAX_RATE) {
            maxRate = MAX_RATE;
        }
        if (rate < minRate) {
            minRate = rate;
        }
        if (minRate < MIN_RATE) {
            minRate = MIN_RATE;
        }
    }


    /**
     * Truncating integer percentage capped at 100: duration 200000 with time 50000 gives 25, and
     * time 210000 gives 100. Duration must be non-zero, because long division by zero throws
     * ArithmeticException.
     */
    public static int calculateRate(long videoDuration, long currentTime) {
        int rate = (int) (currentTime * 100L / videoDuration);
        return rate > 100 ? 100 : rate;
    }

    private boolean hasLastPosition() {
        return lastPosition != UNSET_POSITION;
    }

    /**
     * Only forward movement counts: going from 1000 to 1500 adds 500, while a seek back to 400
     * adds nothing and makes 400 the new baseline.
     */
    public void recordPosition(long position) {
        if (hasLastPosition()) {
            if (position > lastPosition) {
                totalPlayTime += (position - lastPosition);
            }
        }
        lastPosition = position;
    }

    public static PlayProgressTracker create() {

        return new PlayProgressTracker();
    }

    private void resetStartTime() {
        startTimeMillis = 0;
    }

    /**
     * A baseline of 0, unlike clearLastPosition, makes the next position count in full; a next
     * position of 700 adds 700.
     */
    public void resetLastPosition() {
        lastPosition = 0L;
    }

    public void resetMaxRate() {
        maxRate = MIN_RATE;
    }

    public int getEndRate() {
        return endRate;
    }

    public String getLastPositionText() {
        // Gives "-1" when no baseline is set.
        return String.valueOf(lastPosition);
    }

    public int getMaxRate() {
        return maxRate;
    }

    public int getMinRate() {
        return minRate >= UNSET_RATE ? MIN_RATE : minRate;
    }

    public int getStartRate() {
        return startRate;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getPlayDuration() {
        return totalPlayTime;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setEndRate(int endRate) {
        this.endRate = endRate;
    }

    public void clearLastPosition() {
        lastPosition = UNSET_POSITION;
    }

    public void setMaxRate(int maxRate) {
        this.maxRate = maxRate;
    }

    public void setMinRate(int minRate) {
        this.minRate = minRate;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setStartRate(int startRate) {
        this.startRate = startRate;
    }

    /**
     * Marks whether the episode is being watched in full screen; the video player sets it when the
     * screen mode changes.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
