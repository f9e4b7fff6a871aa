/*
 * Turns touches on a target view into calls on a GestureView.GestureListener. The constructor
 * installs an OnTouchListener on the target view that feeds every event to a GestureDetector. The
 * detector's scroll callback reports horizontal drags, and its double-tap listener reports single
 * and double taps. When a finger lifts or the gesture is cancelled, the listener's onGestureEnd
 * runs and the brightness, volume and horizontal flags reset, so each gesture starts fresh. The
 * listener is supplied later through setGestureListener, and any event that arrives before then is
 * passed over.
 */
package com.welbeno.welsara.cartoon_video.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureController {
    private static final String TAG = "a";

    private GestureDetector gestureDetector;
    private View targetView;
    public Context context;
    private View view;

    /**
     * When false, onScroll reports nothing and returns false.
     */
    private boolean gestureEnabled = true;
    /**
     * Latched true by the first mostly-horizontal scroll step of a gesture and kept until
     * ACTION_UP or ACTION_CANCEL. Later steps that drift vertical therefore still report as
     * horizontal.
     */
    private boolean horizontalScroll = false;
    private boolean volumeMode = false;
    private boolean brightnessMode = false;
    private GestureView.GestureListener gestureListener;

    public GestureController(final Context context, View targetView) {
        this.context = context;
        this.targetView = targetView;
        initListeners();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initListeners hands it to the GestureDetector.
     */
    private final GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {

        private float downX;

        // Returning true here makes the detector report ACTION_DOWN as handled, so onTouch returns
        // true and the view keeps getting the rest of the gesture.
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            downX = motionEvent.getX();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent firstEvent, MotionEvent newEvent, float distanceX, float distanceY) {
            if (gestureEnabled && firstEvent != null && newEvent != null) {
                // Example: distanceX -12 and distanceY 5 compare as 12 > 5, so the step counts as
                // horizontal unless a brightness or volume mode already owns the gesture.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    if (!brightnessMode && !volumeMode) {
                        horizontalScroll = true;
                    }
                }

                if (horizontalScroll) {
                    if (gestureListener != null) {
                        // Passes absolute X positions, not the step distance. A drag that went
                        // down at x=100 and is now at x=160 reports (100, 160).
                        gestureListener.onHorizontalScroll(firstEvent.getX(), newEvent.getX());
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
            return false;
        }
    };

    private void initListeners() {
        gestureDetector = new GestureDetector(context, onGestureListener);
        targetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    // UP and CANCEL fall through to the same reset, which runs before the detector
                    // sees the event.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (gestureListener != null) {
                            gestureListener.onGestureEnd();
                        }
                        brightnessMode = false;
                        volumeMode = false;
                        horizontalScroll = false;
                }

                // Every event, UP and CANCEL included, still reaches the detector, and its result
                // decides whether the view consumes the touch.
                return gestureDetector.onTouchEvent(event);
            }
        });

        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                if (gestureListener != null) {
                    gestureListener.onSingleTap();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                if (gestureListener != null) {
                    gestureListener.onDoubleTap();
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }
        });
    }

    void setGestureListener(GestureView.GestureListener listener) {
        this.gestureListener = listener;
    }

    public void setView(View view) {
        this.view = view;
    }
}
