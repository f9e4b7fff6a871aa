/*
 * Reports this NestedScrollView's scroll changes to one listener, with whether a finger is on it.
 * onTouchEvent sets the touching flag on down and move and clears it on up and cancel. setTouching
 * turns each flip of the flag into one onScrollStateChanged call. onScrollChanged then passes the
 * current flag with every position change.
 */
package com.welbeno.welsara.icartoon.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that tells a listener how it scrolls, and whether the user is touching it.
 */
public class MNestedScrollView extends NestedScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;

    public interface OnScrollListener {
        void onScrollStateChanged(MNestedScrollView view, int scrollState);

        void onScrollChanged(MNestedScrollView view, boolean isTouchEvent, int l, int t, int oldl, int oldt);
    }

    private OnScrollListener onScrollListener;
    /**
     * Read by onScrollChanged, so scrolls after the finger lifts, such as a fling, report false.
     */
    private boolean touching;

    public MNestedScrollView(Context context) {
        super(context);
    }

    public MNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Move also sets the flag, so a gesture whose down went elsewhere still counts once it
        // moves here.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            setTouching(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setTouching(false);
        }
        return super.onTouchEvent(ev);
    }

    private void setTouching(boolean touching) {
        // Notifies only on a real change: a down followed by twenty moves gives one TOUCH_SCROLL
        // state, not twenty-one.
        if (this.touching != touching) {
            this.touching = touching;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, touching ? SCROLL_STATE_TOUCH_SCROLL : SCROLL_STATE_IDLE);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // The listener also hears scrolls not started by touch, then with isTouchEvent false.
            onScrollListener.onScrollChanged(this, touching, l, t, oldl, oldt);
        }
    }
}
