/*
 * Draws a vertical picker wheel of strings and turns drags, flings and taps into a chosen index. A
 * single float, scrollY, holds how far the wheel is turned. Drags change it directly through the
 * GestureDetector. Flings hand it to an OverScroller that computeScroll reads each frame. Drags,
 * flings and taps end in settleTo, which animates scrollY onto a whole row and only then updates
 * selectedIndex and calls the listener. stopMotion runs before each new motion so that the
 * scroller and the settle animation never both write scrollY.
 */
package com.welbeno.welsara.icartoon.view.pickerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the item in the middle band is the chosen one. It scrolls and
 * flings with the finger, always comes to rest on an item, and then reports that item's index
 * to the OnLoopItemSelectedListener when it changed.
 */
public class LoopView extends View {

    /**
     * Number of rows used for the wrap_content height and for the fade distance; onDraw paints 7 /
     * 2 + 1 = 4 rows on each side of the middle.
     */
    private static final int VISIBLE_ITEMS = 7;

    /**
     * Filled by copying in setDataList; a null list leaves it empty.
     */
    private final List<String> dataList = new ArrayList<>();
    private OnLoopItemSelectedListener loopListener;

    /**
     * centerPaint draws the row inside the middle band and outerPaint all other rows; onDraw sets
     * their alpha again for every row.
     */
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Row pitch in px, fixed at construction: with a scaled density of 2 the text is 32 px and a
     * row is 76.8 px.
     */
    private final float itemHeight;
    /**
     * How far the wheel is turned, in px: item i is in the middle at i * itemHeight.
     */
    private float scrollY;
    /**
     * Changes only when a settle finishes, or when the list or the initial position is set, not
     * while the wheel is moving.
     */
    private int selectedIndex;

    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    /**
     * Non-null only while a settle is running; onTouchEvent checks this before starting a settle
     * on finger up.
     */
    private ValueAnimator settleAnimator;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text follows the user's font scale; the divider below uses plain density.
        float density = getResources().getDisplayMetrics().scaledDensity;
        float textSize = 16 * density;
        centerPaint.setTextSize(textSize * 1.1f);
        centerPaint.setColor(0xff333333);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(0xffafafaf);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xffd5d5d5);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        itemHeight = textSize * 2.4f;
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Catching the wheel stops a fling or a settle where it is, so scrollY can rest
                // between rows until the finger lifts.
                stopMotion();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which brings later rows to the
                // middle; the clamp stops the wheel at the first and the last row.
                scrollY = clampScroll(scrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated so that a downward fling lowers scrollY toward earlier rows;
                // the scroller works in whole px, bounded to 0 through maxScroll.
                scroller.fling(0, Math.round(scrollY), 0, Math.round(-velocityY), 0, 0,
                        0, Math.round(maxScroll()));
                // The requested frame calls computeScroll, which drives the fling from here on.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap above or below the middle turns the wheel to that item.
                float fromCenter = e.getY() - getHeight() / 2f;
                // A tap 1.4 rows below the centre rounds to 1 step, the next row; a tap within
                // half a row of the centre gives 0 and settles the current row again.
                int steps = Math.round(fromCenter / itemHeight);
                // settleTo clamps the index, so a tap beyond either end stops at that end.
                settleTo(indexOf(scrollY) + steps);
                return true;
            }
        });
    }

    // region data

    /**
     * Replaces the items; the chosen index stays where it was, within the new list.
     */
    public void setDataList(List<String> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        refresh();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getmDataList() {
        return dataList;
    }

    /**
     * Shows this item in the middle without reporting it.
     */
    public void setInitPosition(int position) {
        // Stopping first keeps a running settle from moving the wheel back and reporting its own
        // target afterwards.
        stopMotion();
        selectedIndex = clampIndex(position);
        scrollY = selectedIndex * itemHeight;
        invalidate();
    }

    /**
     * Redraws after the items changed, keeping the chosen index inside the list.
     */
    public void refresh() {
        stopMotion();
        // For example, index 9 with a new 5-item list becomes 4; the listener is not called.
        selectedIndex = clampIndex(selectedIndex);
        scrollY = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    public int getSelectedItem() {
        return selectedIndex;
    }

    public void setLoopListener(OnLoopItemSelectedListener listener) {
        this.loopListener = listener;
    }

    // endregion

    // region scrolling

    private float maxScroll() {
        // For an empty list, (0 - 1) * itemHeight is negative, so the max makes it 0, the same as
        // a single item.
        return Math.max(0, (dataList.size() - 1) * itemHeight);
    }

    private float clampScroll(float value) {
        return Math.max(0, Math.min(value, maxScroll()));
    }

    private int clampIndex(int index) {
        if (dataList.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(index, dataList.size() - 1));
    }

    private int indexOf(float scroll) {
        // Picks the nearest row: with 76.8 px rows, a scroll of 120 gives 1.5625, which rounds to
        // 2.
        return clampIndex(Math.round(scroll / itemHeight));
    }

    private void stopMotion() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        if (settleAnimator != null) {
            // cancel() calls the cancel callback and then the end callback; the cancelled flag
            // makes the end callback return early, so this line is what clears the field.
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    /**
     * Turns the wheel so this item rests in the middle, then reports it if it changed.
     */
    private void settleTo(int index) {
        final int target = clampIndex(index);
        stopMotion();
        // Starts from the current scrollY, so a settle can begin mid-row or mid-fling; the 150 ms
        // duration is the same whatever the distance.
        settleAnimator = ValueAnimator.ofFloat(scrollY, target * itemHeight);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            // Each settle gets its own listener, so this flag belongs to one animation only.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled) {
                    return;
                }
                // Snaps exactly onto the row to drop any float error left by the animation.
                scrollY = target * itemHeight;
                settleAnimator = null;
                // Compared before overwriting, so settling again on the same row is silent.
                boolean changed = target != selectedIndex;
                selectedIndex = target;
                if (changed && loopListener != null) {
                    loopListener.onItemSelected(target);
                }
                invalidate();
            }
        });
        settleAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed and goes on to other views.
        if (dataList.isEmpty()) {
            return false;
        }
        // Keeps a scrolling parent from taking over vertical drags meant for the wheel.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Runs after the detector so that a fling or tap on this same UP has already started its
        // own motion; a plain drag then settles to the nearest row.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished() && settleAnimator == null) {
            settleTo(indexOf(scrollY));
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollY = clampScroll(scroller.getCurrY());
            // On the frame a fling ends, computeScrollOffset still returns true with isFinished
            // now set, and that is when the wheel settles; a fling stopped by forceFinished never
            // reaches this.
            if (scroller.isFinished()) {
                settleTo(indexOf(scrollY));
            } else {
                postInvalidateOnAnimation();
            }
            invalidate();
        }
    }

    // endregion

    // region layout and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows plus padding, for example 76.8 × 7 = 537.6, rounded to 538; an exact or
        // at-most spec can override it.
        int height = resolveSize(Math.round(itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        // Width does not depend on the text: it is the suggested minimum plus padding.
        int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, dividerPaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, dividerPaint);
        if (dataList.isEmpty()) {
            return;
        }
        int middle = indexOf(scrollY);
        // Draws only rows within 4 of the middle; for example, middle 10 draws rows 6 through 14,
        // clamped to the list.
        int reach = VISIBLE_ITEMS / 2 + 1;
        for (int i = Math.max(0, middle - reach); i <= Math.min(dataList.size() - 1, middle + reach); i++) {
            float itemCenter = centerY + i * itemHeight - scrollY;
            float distance = Math.abs(itemCenter - centerY);
            boolean inBand = distance < half;
            Paint paint = inBand ? centerPaint : outerPaint;
            // Fades with distance over 3.5 rows, with a floor of 0.25: one row away gives 1 -
            // 1/3.5 ≈ 0.714, so alpha 182; from 2.625 rows outward alpha stays at 63.
            int alpha = (int) (255 * Math.max(0.25f, 1 - distance / (itemHeight * (VISIBLE_ITEMS / 2f + 0.5f))));
            paint.setAlpha(inBand ? 255 : alpha);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // ascent is negative, so this places the middle of the glyph box on the row's centre.
            float baseline = itemCenter - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(dataList.get(i), centerX, baseline, paint);
        }
    }

    // endregion
}
