/*
 * Scrolls the ReadActivity automatically on a CountDownTimer that ticks every 10 ms. The timer's
 * run length is the current epoch time in milliseconds, so in practice it runs until it is
 * cancelled. In forward mode one scroll step fires per interval; otherwise a step fires on every
 * tick. setTurnInterval derives the step from the screen width and the interval, and slowDown and
 * speedUp move the interval in 1500 ms steps between 1000 and 16000. The activity is held weakly,
 * and each tick checks that it is still alive.
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import android.os.CountDownTimer;

import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;

import java.lang.ref.WeakReference;

public class AutoPageTurner {

    private WeakReference<ReadActivity> activityRef;
    private int intervalMillis = 16000;
    private int tickMillis = 10;
    private int elapsed;
    private boolean forward;
    private int scrollDistance = 100;
    private boolean running;
    private TurnTimer turnTimer;

    public AutoPageTurner(ReadActivity activity, int turnIntervalMillis) {
        activityRef = new WeakReference<>(activity);
        setTurnInterval(turnIntervalMillis);
    }

    /**
     * Shortens the interval by 1500 ms and clamps it at 1000. From 16000, ten steps land exactly
     * on 1000, while an interval of 1500 would drop to 0 and be clamped.
     */
    public void slowDown() {
        if (intervalMillis == 1000) {
            return;
        }
        int newTurnInterval = intervalMillis - 1500;
        if (newTurnInterval <= 1000 && newTurnInterval != 1000) {
            setTurnInterval(1000);
        } else {
            setTurnInterval(newTurnInterval);
        }
    }

    public void setTurnInterval(int millis) {
        intervalMillis = millis;
        // Pixels per tick are width × 10 / interval. With a 1080-pixel width, 1000 ms gives 10,
        // and 16000 ms gives 0.675, which truncates to 0 and is raised to 1 below.
        scrollDistance = (int) (ScreenNotchHelper.getInstance().getScreenWidth() * tickMillis / (float) intervalMillis);
        if (scrollDistance == 0) {
            scrollDistance = 1;
        }
    }

    public void speedUp() {
        if (intervalMillis == 16000) {
            return;
        }
        int newTurnInterval = intervalMillis + 1500;
        if (newTurnInterval >= 16000 && newTurnInterval != 16000) {
            setTurnInterval(16000);
        } else {
            setTurnInterval(newTurnInterval);
        }
    }

    public void start(boolean forward) {
        this.forward = forward;
        this.elapsed = 0;
        // stop() clears running and cancels any old timer, so running has to be set only after the
        // new timer has started.
        stop();
        turnTimer = new TurnTimer(System.currentTimeMillis(), tickMillis);
        turnTimer.start();
        running = true;
    }

    /**
     * If a paused timer is still held, CountDownTimer.start() restarts it and the forward argument
     * is ignored. Only after stop() does this fall back to a fresh start.
     */
    public void resume(boolean forward) {
        if (turnTimer != null) {
            turnTimer.start();
        } else {
            start(forward);
        }
    }

    public void stop() {
        running = false;
        if (turnTimer != null) {
            turnTimer.cancel();
            turnTimer = null;
        }
    }

    /**
     * Unlike stop(), this keeps the timer object and the running flag so that resume() can reuse
     * them.
     */
    public void pause() {
        if (turnTimer != null) {
            turnTimer.cancel();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void release() {
        stop();
    }

    class TurnTimer extends CountDownTimer {

        public TurnTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            if (forward) {
                elapsed += tickMillis;
                if (elapsed == intervalMillis || elapsed > intervalMillis) {
                    elapsed = 0;
                    if (running) {
                        activityRef.get().scrollByOffset(scrollDistance);
                    } else {
                        this.cancel();
                    }
                }
            } else {
                if (running) {
                    activityRef.get().scrollByOffset(scrollDistance);
                } else {
                    this.cancel();
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
