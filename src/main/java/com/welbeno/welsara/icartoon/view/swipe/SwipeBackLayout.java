/*
 * Swipe-to-close container. attachToActivity moves the decor view's first child into this layout
 * and puts the layout in its place. onInterceptTouchEvent watches for a drag that starts near the
 * left edge and takes the gesture once it is clearly horizontal. onTouchEvent then shifts the
 * content right with the finger and reports progress and threshold crossings to the listeners. On
 * release, settle animates the content back or fully out; in the second case it finishes the
 * activity with no transition animation. A finger swipe reports STATE_DRAGGING, then
 * STATE_SETTLING, then STATE_IDLE.
 */
package com.welbeno.welsara.icartoon.view.swipe;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user close an activity by dragging its content from the left edge to the right.
 * attachToActivity puts this layout between the window's decor view and the content.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    /**
     * Share of the width past which a released drag closes the activity.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int EDGE_SIZE_DP = 20;

    /**
     * Told how a swipe goes.
     */
    public interface SwipeStateListener {
        void onStateChanged(int state);

        void onScroll(int state, float percent);

        void onScrollOverThreshold();
    }

    /**
     * Listeners are called in the order they were added; nulls are never added.
     */
    private final List<SwipeStateListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int edgeSize;
    private Activity activity;
    private View contentView;
    private int edgeFlags = EDGE_LEFT;
    private boolean enableGesture = true;
    private boolean needScrollFinishPage;
    /**
     * Set only in onInterceptTouchEvent once a swipe is taken; while it is set, onTouchEvent moves
     * the content instead of passing events on.
     */
    private boolean dragging;
    /**
     * Makes each threshold crossing reported once, not on every move past it.
     */
    private boolean overThreshold;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 20 dp in px, rounded: at density 3 this is 60.5, truncated to 60 px.
        edgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void addSwipeListener(SwipeStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * @param edgeFlags EDGE_LEFT to swipe from the left edge, 0 for none
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    /**
     * When set, scrollToFinishActivity slides the page out before closing it.
     */
    public void setNeedScrollFinishPage(boolean needScrollFinishPage) {
        this.needScrollFinishPage = needScrollFinishPage;
    }

    /**
     * Moves the activity's content into this layout, which takes its place in the decor view.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // With no first child, or with this layout already attached, the hierarchy is left as it
        // is; the activity is still stored, so finishing still works.
        if (decorChild == null || decorChild == this) {
            return;
        }
        // The child must leave the decor before addView, because a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /**
     * Closes the activity, sliding its content out first when that was asked for.
     */
    public void scrollToFinishActivity() {
        if (contentView != null && needScrollFinishPage) {
            // Slides the content a full width to the right, then finishes when the animation ends.
            settle(getWidth(), true);
        } else {
            finishActivity();
        }
    }

    private boolean canSwipe() {
        // Without attached content there is nothing to move, so no swipe can start.
        return enableGesture && (edgeFlags & EDGE_LEFT) != 0 && contentView != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each new gesture starts undragged, so a previous swipe's state does not carry
                // over.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // Takes the gesture only if it began within edgeSize of the left side, moved right
                // by more than the touch slop, and moved more sideways than up or down. Once this
                // returns true, the child gets a cancel and later events go to onTouchEvent.
                if (downX <= edgeSize && dx > touchSlop && dx > dy) {
                    dragging = true;
                    notifyState(STATE_DRAGGING);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A drag left of the start point is clamped to 0, so the content never moves left.
                float offset = Math.max(0, event.getX() - downX);
                contentView.setTranslationX(offset);
                // Width 1000 and offset 300 give 0.3, which reaches the threshold.
                float percent = getWidth() == 0 ? 0 : offset / getWidth();
                for (SwipeStateListener listener : listeners) {
                    listener.onScroll(STATE_DRAGGING, percent);
                }
                if (percent >= SCROLL_THRESHOLD && !overThreshold) {
                    overThreshold = true;
                    for (SwipeStateListener listener : listeners) {
                        listener.onScrollOverThreshold();
                    }
                } else if (percent < SCROLL_THRESHOLD) {
                    overThreshold = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancel never closes the page, even past the threshold; the content slides back
                // instead.
                boolean close = overThreshold && event.getActionMasked() == MotionEvent.ACTION_UP;
                overThreshold = false;
                settle(close ? getWidth() : 0, close);
                return true;
            default:
                return true;
        }
    }

    private void settle(int targetX, final boolean finish) {
        notifyState(STATE_SETTLING);
        // The end action runs after the 200 ms slide, so idle is reported, and the activity
        // finished, only once the content has stopped.
        contentView.animate().translationX(targetX).setDuration(200).withEndAction(() -> {
            notifyState(STATE_IDLE);
            if (finish) {
                finishActivity();
            }
        }).start();
    }

    private void finishActivity() {
        // Keeps an activity that is already finishing from being finished again when the slide
        // ends.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // Called right after finish to turn off the window transition, because the content has
            // already slid away.
            activity.overridePendingTransition(0, 0);
        }
    }

    private void notifyState(int state) {
        for (SwipeStateListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }
}
