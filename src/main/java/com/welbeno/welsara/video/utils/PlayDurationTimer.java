/*
 * Adds up played time as the sum of the absolute jumps between successive progress positions, and
 * records the wall-clock start set by start().
 */
package com.welbeno.welsara.video.utils;

public class PlayDurationTimer {

    private long totalPlayed;
    private long lastPosition;
    private long startTime;

    public void updateProgress(long newPosition) {
        // Backward jumps count too: positions 0, 5000 and 2000 give 5000 + 3000 = 8000. The first
        // update counts from 0, and the units are whatever the caller passes.
        totalPlayed += Math.abs(newPosition - lastPosition);
        lastPosition = newPosition;
    }

    public void reset() {
        lastPosition = 0;
        totalPlayed = 0;
        startTime = 0;
    }

    public void start() {
        reset();
        startTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getPlayDuration() {
        return totalPlayed;
    }
}
