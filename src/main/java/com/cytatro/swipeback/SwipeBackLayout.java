/*
 * Wraps a single content view in a FrameLayout and lets a ViewDragHelper drag it along one axis:
 * horizontally after attachToActivity, vertically after attachTarget, with the vertical flag
 * choosing which ranges and clamps apply. Touch events reach the helper only while gestures are
 * enabled, content is set, any target is still attached and, for the horizontal case, the down
 * event lands within edgeSize of the left edge. Each position change updates dragFraction, which
 * fades the scrim drawn behind the content and, once it reaches 1, calls close. On release the
 * view is settled out or back, animated frame by frame through computeScroll.
 */
package com.cytatro.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Closes what it holds when its content is swiped away: an activity's content is dragged to
 * the right from the left edge, a dialog's content (attachTarget) downwards. Released past a
 * third of the way (or flung), the content slides out and the activity finishes or the dialog
 * is dismissed; otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /** How wide the left edge is that starts a swipe back. */
    public enum EdgeLevel {
        /**
         * A dp of 0 is turned by setEdgeLevel(EdgeLevel) into Integer.MAX_VALUE, so MAX lets a
         * down anywhere across the width start a drag.
         */
        MIN(20), MED(60), MAX(0);

        final int dp;

        EdgeLevel(int dp) {
            this.dp = dp;
        }
    }

    /**
     * Created once with this layout as parent; it moves only the view that tryCaptureView accepts,
     * which is content.
     */
    private final ViewDragHelper dragHelper;
    private final float density;
    private View content;
    private Activity activity;
    private SwipeBackTarget target;
    /**
     * Chooses the drag axis and how close ends things: false for the activity, true for a target.
     */
    private boolean vertical;
    private boolean enableGesture = true;
    private int edgeSize;
    private Drawable scrim;
    private float scrimAlphaFactor = 1f;
    /**
     * Share of the full width or height the content has been moved, from 0 at rest to 1 when it is
     * fully out; it drives the scrim alpha and the call to close.
     */
    private float dragFraction;

    public SwipeBackLayout(@NonNull Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        // Default edge: 20 dp in pixels, for example 20 * 3.0 = 60 px on a density-3 screen.
        edgeSize = (int) (EdgeLevel.MIN.dp * density);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        setWillNotDraw(false);
    }

    /** Puts the activity's content into this layout, to be swiped back to the right. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        this.vertical = false;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // Leaves things as they are when the decor view is empty or already wraps this layout, so
        // a second call does not nest the layout inside itself.
        if (decorChild == null || decorChild == this) {
            return;
        }
        // A view can have only one parent, so the child is removed from the decor view before
        // being added here; this layout then takes its place in the decor view.
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    /** Holds the dialog's content view, to be swiped away downwards. */
    public void attachTarget(SwipeBackTarget target, View contentView) {
        this.target = target;
        this.vertical = true;
        // Any earlier content is dropped, so the given view is the only child and the one the drag
        // helper captures.
        removeAllViews();
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content = contentView;
    }

    /** The drawable laid behind the content, at full strength times alphaFactor while still. */
    public void setScrimDrawable(Drawable drawable, float alphaFactor) {
        this.scrim = drawable;
        this.scrimAlphaFactor = alphaFactor;
        invalidate();
    }

    public void setEdgeLevel(EdgeLevel level) {
        // A preset is converted from dp to pixels with the screen density, while the int overload
        // below takes pixels as they are.
        edgeSize = level.dp == 0 ? Integer.MAX_VALUE : (int) (level.dp * density);
    }

    /** The width in pixels of the left edge that starts a swipe back. */
    public void setEdgeLevel(int edgePixels) {
        edgeSize = edgePixels;
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception without a gesture, without content, or once the target is detached, so
        // children get all touches.
        if (!enableGesture || content == null || (target != null && target.isTargetDetached())) {
            return false;
        }
        // Horizontally, a down to the right of the edge strip is never intercepted, so the swipe
        // can only start near the left edge.
        if (!vertical && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() > edgeSize) {
            return false;
        }
        // A failure inside the drag helper is turned into not intercepting, so the event carries
        // on to the children.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null
                || (!vertical && event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() > edgeSize)) {
            return super.onTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // and the final up.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps posting frames while the helper settles the view after a release; each step ends
        // up in onViewPositionChanged.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (scrim != null && content != null) {
            scrim.setBounds(0, 0, getWidth(), getHeight());
            // The scrim fades as the content moves away, for example factor 0.6 at dragFraction
            // 0.5 gives 255 * 0.6 * 0.5 = 76.5, cast to 76. It is drawn before the children, so it
            // sits behind the content.
            scrim.setAlpha((int) (255 * scrimAlphaFactor * (1 - dragFraction)));
            scrim.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    private void close() {
        if (activity != null && !vertical) {
            activity.finish();
            // Passing 0 and 0 turns off the window exit animation, because the content has already
            // slid off the screen.
            activity.overridePendingTransition(0, 0);
        } else if (target != null && !target.isTargetDetached()) {
            target.closeTarget();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == content;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return vertical ? 0 : getWidth();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return vertical ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // The content can move only rightwards from 0 and no further than the layout width, so
            // dragFraction stays between 0 and 1.
            return vertical ? 0 : Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return vertical ? Math.max(0, Math.min(top, getHeight())) : 0;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Math.max(1, ...) keeps the division away from zero before layout; for example left
            // 540 in a 1080 px wide layout gives 0.5.
            dragFraction = vertical ? top / (float) Math.max(1, getHeight()) : left / (float) Math.max(1, getWidth());
            invalidate();
            // Reached when a drag or the settle animation brings the content fully out, which is
            // what finishes the activity or closes the target.
            if (dragFraction >= 1f) {
                close();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Out on a fling faster than 1000 dp per second in the drag direction, or past a third
            // of the size; for example a left of 400 in a 1080 px layout is above 360, so the
            // content goes out.
            boolean out = vertical
                    ? yvel > 1000 * density || releasedChild.getTop() > getHeight() / 3
                    : xvel > 1000 * density || releasedChild.getLeft() > getWidth() / 3;
            // Settles at the far edge on the drag axis when out, otherwise back at 0 on both axes.
            int left = !vertical && out ? getWidth() : 0;
            int top = vertical && out ? getHeight() : 0;
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }
    }
}
