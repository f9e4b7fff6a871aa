// Stand-in for canyinghao's CanRecyclerView: CanScaleRecyclerView, a RecyclerView whose whole page
// can be zoomed with two fingers (1x to 3x, double tap toggles) and moved while zoomed; a single
// tap is told to its OnGestureListener.
package com.canyinghao.canrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.RecyclerView;

public class CanScaleRecyclerView extends RecyclerView {

    private static final float MAX_SCALE = 3f;

    private float scale = 1f;
    private float transX;
    private float transY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnGestureListener onGestureListener;

    /**
     * Told of a single tap on the list (not the first tap of a double tap).
     */
    public interface OnGestureListener {
        boolean onSingleTapConfirmed(MotionEvent e);
    }

    public CanScaleRecyclerView(Context context) {
        this(context, null);
    }

    public CanScaleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanScaleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomTo(scale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onGestureListener != null && onGestureListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    transX -= dx;
                    clamp();
                    invalidate();
                }
                return false;
            }
        });
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    public float getScale() {
        return scale;
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        transX = focusX - (focusX - transX) * newScale / scale;
        transY = focusY - (focusY - transY) * newScale / scale;
        scale = newScale;
        clamp();
        invalidate();
    }

    private void clamp() {
        transX = Math.min(0, Math.max(getWidth() - getWidth() * scale, transX));
        transY = Math.min(0, Math.max(getHeight() - getHeight() * scale, transY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        scaleDetector.onTouchEvent(e);
        gestureDetector.onTouchEvent(e);
        if (scaleDetector.isInProgress()) {
            return true;
        }
        if (scale > 1f) {
            MotionEvent scaled = MotionEvent.obtain(e);
            scaled.setLocation((e.getX() - transX) / scale, (e.getY() - transY) / scale);
            boolean handled = super.onTouchEvent(scaled);
            scaled.recycle();
            return handled;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (scale == 1f) {
            super.dispatchDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.translate(transX, transY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
