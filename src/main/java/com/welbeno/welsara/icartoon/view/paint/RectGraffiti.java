/*
 * Draws the item as an unfilled rectangle over its bounds from getRect(), using whatever colour
 * and stroke width the passed-in paint carries.
 */
package com.welbeno.welsara.icartoon.view.paint;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An outlined rectangle.
 */
public class RectGraffiti extends GraffitiItem {

    public RectGraffiti(GraffitiView.Pen pen, float size, int color, int textRotate, int rotateDegree,
                        float x, float y, float pivotX, float pivotY) {
        super(pen, size, color, textRotate, rotateDegree, x, y, pivotX, pivotY);
    }

    @Override
    protected void doDraw(Canvas canvas, Paint paint) {
        // The view hands the same paint to every item, and the mosaic and text items set FILL on
        // it, so the style must be set again on each draw.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(getRect(), paint);
    }
}
