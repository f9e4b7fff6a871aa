/*
 * Routes touches through a GestureDetector so that a listener hears either a confirmed single tap
 * or a double tap; the first tap of a double tap is not reported as a single tap.
 */
package com.cytatro.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A tab title that tells a single tap apart from a double tap.
 */
public class TitleView extends FrameLayout {

    public interface OnDoubleSingleClickListener {
        void onSingleTapConfirmed(MotionEvent e);

        void onDoubleTap(MotionEvent e);
    }

    private OnDoubleSingleClickListener listener;
    private final GestureDetector detector;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The down event is taken only when a listener is set, which lets the detector
                // follow the rest of the gesture; without a listener, touches fall through to the
                // default handling.
                return listener != null;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTapConfirmed(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap(e);
                }
                return true;
            }
        });
    }

    public void setDoubleSingleClickListener(OnDoubleSingleClickListener listener) {
        this.listener = listener;
        // Being clickable lets super.onTouchEvent claim the touch stream as well; clearing the
        // listener with null turns that off again.
        setClickable(listener != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. A single tap is confirmed only after the double-tap
        // timeout passes with no second tap.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
