package com.welbeno.welsara.icartoon.view.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Pixelates the image inside the rectangle: cells of the pen size filled with the colour of the
 * picture at each cell's centre.
 */
public class MosaicGraffiti extends GraffitiItem {

    private Bitmap bitmap;

    public MosaicGraffiti(GraffitiView.Pen pen, float size, int color, int textRotate, int rotateDegree,
                          float x, float y, float pivotX, float pivotY) {
        super(pen, size, color, textRotate, rotateDegree, x, y, pivotX, pivotY);
    }

    /**
     * The picture the cells take their colours from.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void doDraw(Canvas canvas, Paint paint) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF r = getRect();
        float cell = Math.max(size, 8);
        paint.setStyle(Paint.Style.FILL);
        for (float top = r.top; top < r.bottom; top += cell) {
            for (float left = r.left; left < r.right; left += cell) {
                int px = (int) Math.min(bitmap.getWidth() - 1, Math.max(0, left + cell / 2));
                int py = (int) Math.min(bitmap.getHeight() - 1, Math.max(0, top + cell / 2));
                paint.setColor(bitmap.getPixel(px, py));
                canvas.drawRect(left, top, Math.min(left + cell, r.right), Math.min(top + cell, r.bottom), paint);
            }
        }
    }
}
