package com.welbeno.welsara.icartoon.view.paint;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Text placed on the image, one line per line of the text, with the pen size as text size. The
 * item's box follows the text.
 */
public class TextGraffiti extends GraffitiItem {

    private final Paint measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public TextGraffiti(GraffitiView.Pen pen, String text, float size, int color, int textRotate, int rotateDegree,
                        float x, float y, float pivotX, float pivotY) {
        super(pen, size, color, textRotate, rotateDegree, x, y, pivotX, pivotY);
        setText(text);
    }

    public String getText() {
        return text;
    }

    /**
     * Sets the text and resizes the box to it.
     */
    public void setText(String text) {
        this.text = text == null ? "" : text;
        setLeftTop(getRect().left, getRect().top);
        itemWidth = getWidth();
        itemHeight = getHeight();
        updateRect();
    }

    private String[] lines() {
        return text.split("\n", -1);
    }

    public float getWidth() {
        measurePaint.setTextSize(size);
        float width = 0;
        for (String line : lines()) {
            width = Math.max(width, measurePaint.measureText(line));
        }
        return width;
    }

    /**
     * The height of all lines of the text.
     */
    public float getHeight() {
        measurePaint.setTextSize(size);
        Paint.FontMetrics metrics = measurePaint.getFontMetrics();
        return (metrics.descent - metrics.ascent) * lines().length;
    }

    @Override
    protected void doDraw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float baseline = getRect().top - metrics.ascent;
        canvas.save();
        canvas.rotate(textRotate, getRect().centerX(), getRect().centerY());
        for (String line : lines()) {
            canvas.drawText(line, getRect().left, baseline, paint);
            baseline += lineHeight;
        }
        canvas.restore();
    }
}
