/*
 * Turns horizontal scroll gestures into forward and backward swipe callbacks. onDown clears the
 * state and arms canScroll, only the first onScroll after a down can enter STATE_SWIPE, and a
 * double tap disarms it. Once in swipe state, each later mostly-horizontal scroll step beyond the
 * threshold fires a callback, so one drag can fire several.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ComicVideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final static int STATE_IDLE = 0;
    public final static int STATE_SWIPE = 1;
    private int scrollState = STATE_IDLE;
    private final int swipeThreshold = 2;
    private SwipeListener swipeListener;
    private boolean canScroll;


    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        canScroll = false;
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scrollState = STATE_IDLE;
        canScroll = true;
        return true;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector gives distanceX as previous minus current X, so a positive value means
        // the finger moved left; the listener must be set before any such step.
        if (canScroll && Math.abs(distanceX) >= Math.abs(distanceY)) {
            scrollState = STATE_SWIPE;
        }
        if (scrollState == STATE_SWIPE && Math.abs(distanceX) > Math.abs(distanceY)) {
            if (distanceX > swipeThreshold) {
                swipeListener.onSwipeForward();
            } else if (distanceX < -swipeThreshold) {
                swipeListener.onSwipeBackward();
            }
        }

        canScroll = false;
        return true;
    }


    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setScrollState(int state) {
        this.scrollState = state;
    }

    public interface SwipeListener {
        void onSwipeForward();

        void onSwipeBackward();
    }
}
