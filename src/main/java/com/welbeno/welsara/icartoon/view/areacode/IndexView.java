/*
 * Draws a vertical column of letters, each given an equal share of the view's height, and maps
 * touches onto them. Touching or sliding picks the letter under the finger, highlights it and
 * calls the OnIndexSelectedListener. setCurrentIndex highlights a letter from outside without
 * calling the listener. Both paths share the current field, so the listener is not called again
 * for a letter that is already current.
 */
package com.welbeno.welsara.icartoon.view.areacode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter bar beside the area code list: touching a letter selects its group; the group in
 * view is highlighted.
 */
public class IndexView extends View {

    public interface OnIndexSelectedListener {
        void onIndexSelected(String value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> indexList = new ArrayList<>();
    private OnIndexSelectedListener listener;
    private String current;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Copies the entries, so later changes to the caller's list are not seen; passing null clears
     * the bar.
     */
    public void setIndexList(List<String> list) {
        indexList.clear();
        if (list != null) {
            indexList.addAll(list);
        }
        requestLayout();
        invalidate();
    }

    public void setOnSelectedListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the group now at the top of the list.
     */
    public void setCurrentIndex(String value) {
        if (value != null && !value.equals(current)) {
            current = value;
            invalidate();
        }
    }

    private float itemHeight() {
        // Example: a height of 260 with 26 letters gives 10 px per letter. An empty list gives 0,
        // and onTouchEvent then ignores all touches.
        return indexList.isEmpty() ? 0 : (float) getHeight() / indexList.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        for (int i = 0; i < indexList.size(); i++) {
            String value = indexList.get(i);
            paint.setColor(value.equals(current) ? 0xFFFF6A8A : Color.GRAY);
            canvas.drawText(value, getWidth() / 2f, h * i + h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = itemHeight();
        if (h <= 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Example: at 10 px per letter, y 55 selects index 5. A y above 0 or past the bottom
            // is clamped to the first or last letter, so dragging beyond the bar keeps selecting
            // its ends.
            int index = Math.max(0, Math.min(indexList.size() - 1, (int) (event.getY() / h)));
            String value = indexList.get(index);
            if (!value.equals(current)) {
                current = value;
                invalidate();
                if (listener != null) {
                    listener.onIndexSelected(value);
                }
            }
            return true;
        }
        // Consumes the release of a touch; every other action goes to the default View handling.
        return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
    }
}
