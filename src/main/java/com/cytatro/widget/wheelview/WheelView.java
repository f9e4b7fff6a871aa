/*
 * Holds a list of entries and a pixel scroll offset. onDraw places entry i at i rows below the
 * middle, minus the offset, so whichever entry reaches the middle is the selection. Dragging
 * changes the offset directly; releasing predicts a fling stop and animates to the nearest whole
 * row, and computeScroll advances that animation frame by frame. Every offset change from touch or
 * animation goes through updateIndex, which tells the listener when the rounded row changes, while
 * setEntries and setCurrentIndex set the index without notifying.
 */
package com.cytatro.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A vertical picker wheel: five rows of entries with the selected one in the middle, dragged or
 * flung and settling on a whole entry. Listeners hear when the selected entry changes.
 */
public class WheelView extends View {

    protected static final int VISIBLE_ROWS = 5;

    protected final List<CharSequence> entries = new ArrayList<>();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final float density;
    protected int rowHeight;
    /** Scroll offset in pixels; entry i is selected at offset i * rowHeight. */
    private int offset;
    private int currentIndex;
    private float lastY;
    /**
     * Obtained on the first touch and recycled on release, so it tracks one gesture at a time.
     */
    private android.view.VelocityTracker velocityTracker;
    private OnWheelChangedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        rowHeight = (int) (40 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        scroller = new OverScroller(context);
    }

    public void setEntries(CharSequence... items) {
        setEntries(items == null ? null : Arrays.asList(items));
    }

    public void setEntries(List<? extends CharSequence> items) {
        entries.clear();
        if (items != null) {
            entries.addAll(items);
        }
        // Stops any running snap animation so it cannot move the offset within the new list.
        scroller.forceFinished(true);
        setCurrentIndex(0);
    }

    public void setCurrentIndex(int index) {
        if (entries.isEmpty()) {
            currentIndex = 0;
            offset = 0;
        } else {
            // Clamped into the list: index 9 with 4 entries selects 3, and -2 selects 0.
            currentIndex = Math.max(0, Math.min(index, entries.size() - 1));
            offset = currentIndex * rowHeight;
        }
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** The selected entry; "" when there are none. */
    public CharSequence getCurrentItem() {
        return entries.isEmpty() ? "" : entries.get(currentIndex);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (120 * density), widthMeasureSpec);
        int height = resolveSize(rowHeight * VISIBLE_ROWS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * The offset that brings the last entry to the middle; it is 0 for zero or one entry.
     */
    private int maxOffset() {
        return Math.max(0, (entries.size() - 1) * rowHeight);
    }

    private void updateIndex() {
        // Rounds to the nearest row: with rowHeight 80, an offset of 130 gives 1.625, so the index
        // is 2.
        int index = entries.isEmpty() ? 0 : Math.max(0, Math.min(Math.round(offset / (float) rowHeight), entries.size() - 1));
        if (index != currentIndex) {
            int old = currentIndex;
            currentIndex = index;
            if (listener != null) {
                listener.onWheelChanged(this, old, index);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        for (int i = 0; i < entries.size(); i++) {
            float y = centerY + i * rowHeight - offset;
            // Rows lying more than one row beyond the top or bottom edge are skipped; the extra
            // row on each side lets partly visible rows still draw.
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            // Normalised by three rows, so the middle is 0, a row two away is 2/3, and anything
            // three or more rows away is clamped to 1.
            float distance = Math.abs(y - centerY) / (rowHeight * (VISIBLE_ROWS / 2f + 0.5f));
            drawEntry(canvas, entries.get(i).toString(), centerX, y, Math.min(1f, distance));
        }
    }

    /** Draws one entry centered at (x, y); distance runs from 0 at the middle to 1 at the edges. */
    protected void drawEntry(Canvas canvas, String text, float x, float y, float distance) {
        paint.setColor(Color.BLACK);
        // Alpha falls from 255 in the middle to 76 at distance 1.
        paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Shifting by half of ascent plus descent centers the glyphs vertically on y instead of
        // putting the baseline there.
        canvas.drawText(text, x, y - (metrics.ascent + metrics.descent) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (entries.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = android.view.VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps parent views from taking over the drag once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up by 10 px raises the offset by 10, which brings later
                // entries towards the middle; the result is clamped between 0 and maxOffset.
                offset = (int) Math.max(0, Math.min(maxOffset(), offset + (lastY - event.getY())));
                lastY = event.getY();
                updateIndex();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Negated because an upward fling has a negative y velocity but must increase the
                // offset; the value is in pixels per second.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // The fling only predicts where the list would stop. That stop is rounded to a
                // whole row and replaced by a 300 ms scroll to it, so the wheel always comes to
                // rest on an entry.
                scroller.fling(0, offset, 0, velocity, 0, 0, 0, maxOffset());
                // With rowHeight 80 and a predicted stop at 250, 250 / 80 = 3.125 rounds to 3, so
                // the target is 240.
                int target = Math.round(scroller.getFinalY() / (float) rowHeight) * rowHeight;
                scroller.forceFinished(true);
                scroller.startScroll(0, offset, 0, target - offset, 300);
                postInvalidateOnAnimation();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame takes the animated offset and schedules another frame until the scroller
        // finishes; the last frame lands exactly on the target row.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            updateIndex();
            postInvalidateOnAnimation();
        }
    }
}
