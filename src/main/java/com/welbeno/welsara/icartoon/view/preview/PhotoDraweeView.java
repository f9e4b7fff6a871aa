/*
 * Zooms a drawee image by scaling the view itself around a pivot, not by transforming the drawn
 * image. Each touch goes first to an optional raw listener, then to a ScaleGestureDetector and a
 * GestureDetector. Pinches and double taps both end in applyScale, which clamps the scale, moves
 * the pivot, sets the view's scale and tells the scale listener. While the scale is above 1, the
 * view asks its parent not to intercept, so a surrounding pager leaves drags to it. update sets
 * the view's height from an image's proportions.
 */
package com.welbeno.welsara.icartoon.view.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view the user can zoom: pinch to scale (1 to 3 times), double tap to switch between
 * 1 and 2 times; single taps and double taps go to their listeners.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    /**
     * Bounds for every scale that applyScale sets; a double tap switches between MIN_SCALE and
     * DOUBLE_TAP_SCALE.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private OnViewTapListener viewTapListener;
    private OnDoubleClickListener doubleClickListener;
    private OnScaleChangeListener scaleChangeListener;
    private OnTouchListener cTouchListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Current scale, kept within 1..3 by applyScale; each pinch step multiplies it.
     */
    private float scale = 1f;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both detectors are built here by each constructor, so onTouchEvent can feed them from the
     * first event on.
     */
    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step reports a factor relative to the previous step, so it multiplies
                // the running scale: at 1.5 a factor of 1.2 gives 1.8, while at 2.8 the same
                // factor gives 3.36, which is clamped to 3.
                applyScale(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap listener takes the tap; without one the tap goes through performClick, so
                // ordinary click listeners still fire.
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                    return true;
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to 1, and the fitted image goes to 2, both around the
                // tapped point; the listener is told after the zoom.
                applyScale(scale > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    private void applyScale(float newScale, float focusX, float focusY) {
        // Clamping first means the view, the field and the listener all see the same value.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(scale);
        setScaleY(scale);
        if (scaleChangeListener != null) {
            scaleChangeListener.onScaleChange(scale, focusX, focusY);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw listener's result is ignored; the detectors get the event whatever it returns.
        if (cTouchListener != null) {
            cTouchListener.onTouch(this, event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > MIN_SCALE && getParent() != null) {
            // While zoomed in, the pager must not take the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true keeps the rest of the gesture coming here, and both detectors need those
        // later events.
        return true;
    }

    /**
     * Zooms to the scale around the view's centre.
     */
    public void setScale(float scale) {
        // Width and height are 0 before layout, so a call made then pivots at the top-left corner.
        applyScale(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Sizes the view to the image: full parent width, height kept in the image's proportion.
     */
    public void update(int imageWidth, int imageHeight) {
        // A zero or negative size leaves the layout unchanged, which also keeps the division below
        // from dividing by zero.
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before layout the view's width is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        if (params != null) {
            // The product is taken in long so that a wide view times a tall image cannot overflow
            // int; for example, width 1080 and an 800x2400 image give 1080*2400/800 = 3240 px.
            params.height = (int) ((long) width * imageHeight / imageWidth);
            setLayoutParams(params);
        }
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        this.scaleChangeListener = listener;
    }

    /**
     * Sees every touch before the view handles it.
     */
    public void setOnCTouchListener(OnTouchListener listener) {
        this.cTouchListener = listener;
    }
}
