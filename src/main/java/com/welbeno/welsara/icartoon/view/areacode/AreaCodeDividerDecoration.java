/*
 * Draws a one-pixel line under every visible child of a RecyclerView using the given drawable.
 * getItemOffsets reserves that pixel below each item, and onDraw paints into it across the list's
 * padded width, less the two margins.
 */
package com.welbeno.welsara.icartoon.view.areacode;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel divider under each area code row, inset by the margins (in px).
 */
public class AreaCodeDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int leftMargin;
    private final int rightMargin;

    public AreaCodeDividerDecoration(Drawable divider, int leftMargin, int rightMargin) {
        this.divider = divider;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // This reserves exactly the pixel that onDraw fills at child.getBottom(); without it the
        // line would be drawn over the top of the next row.
        outRect.bottom = 1;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example: with a list width of 1080, no padding and margins of 48 and 0, the line runs
        // from x 48 to x 1080.
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + 1);
            divider.draw(c);
        }
    }
}
