/*
 * Draws an arrow from the item's start point to its far corner. A stroked shaft ends where a
 * filled triangular head begins, with each side of the head 30 degrees off the shaft.
 */
package com.welbeno.welsara.icartoon.view.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * An arrow from where the item starts to its far corner.
 */
public class ArrowGraffiti extends GraffitiItem {

    public ArrowGraffiti(GraffitiView.Pen pen, float size, int color, int textRotate, int rotateDegree,
                         float x, float y, float pivotX, float pivotY) {
        super(pen, size, color, textRotate, rotateDegree, x, y, pivotX, pivotY);
    }

    @Override
    protected void doDraw(Canvas canvas, Paint paint) {
        // itemWidth and itemHeight keep their sign, so the arrow points the way it was dragged.
        float sx = itemX;
        float sy = itemY;
        float ex = itemX + itemWidth;
        float ey = itemY + itemHeight;
        double length = Math.hypot(ex - sx, ey - sy);
        // Below one pixel the direction is meaningless, so nothing is drawn.
        if (length < 1) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The head is three pen widths long; the shaft stops where the head begins.
        float head = Math.min(size * 3, (float) length);
        double angle = Math.atan2(ey - sy, ex - sx);
        // With size 4 the head is 12, so an arrow from (0,0) to (100,0) has its shaft end at
        // (88,0).
        float baseX = (float) (ex - head * Math.cos(angle));
        float baseY = (float) (ey - head * Math.sin(angle));
        canvas.drawLine(sx, sy, baseX, baseY, paint);
        double side = Math.PI / 6;
        Path path = new Path();
        path.moveTo(ex, ey);
        // For that arrow the two back corners of the head are near (89.6, 6) and (89.6, -6).
        path.lineTo((float) (ex - head * Math.cos(angle - side)), (float) (ey - head * Math.sin(angle - side)));
        path.lineTo((float) (ex - head * Math.cos(angle + side)), (float) (ey - head * Math.sin(angle + side)));
        path.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }
}
