package com.welbeno.welsara.icartoon.view.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One thing drawn on the image: it starts at (itemX, itemY) and spans itemWidth by itemHeight,
 * which are negative when it was dragged up or to the left. All values are image pixels.
 */
public abstract class GraffitiItem {

    private final GraffitiView.Pen pen;
    protected float size;
    protected int color;
    protected int textRotate;
    protected int rotateDegree;
    protected float pivotX;
    protected float pivotY;

    public float itemX;
    public float itemY;
    public float itemWidth;
    public float itemHeight;

    /**
     * The item's bounds, kept in step with the four values above.
     */
    private final RectF rect = new RectF();

    /**
     * @param pen          the pen that made the item
     * @param size         stroke width or text size
     * @param color        ARGB colour
     * @param textRotate   rotation of text inside the item
     * @param rotateDegree rotation of the image when the item was made
     * @param x            where the item starts
     * @param y            where the item starts
     * @param pivotX       the image's rotation pivot
     * @param pivotY       the image's rotation pivot
     */
    protected GraffitiItem(GraffitiView.Pen pen, float size, int color, int textRotate, int rotateDegree,
                           float x, float y, float pivotX, float pivotY) {
        this.pen = pen;
        this.size = size;
        this.color = color;
        this.textRotate = textRotate;
        this.rotateDegree = rotateDegree;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.itemX = x;
        this.itemY = y;
        updateRect();
    }

    public GraffitiView.Pen getPen() {
        return pen;
    }

    public float getSize() {
        return size;
    }

    public int getColor() {
        return color;
    }

    /**
     * The live bounds; changing them changes the item.
     */
    public RectF getRect() {
        return rect;
    }

    /**
     * Puts the item with its top-left corner at (x, y), spanning down and to the right.
     */
    public void setLeftTop(float x, float y) {
        itemWidth = Math.abs(itemWidth);
        itemHeight = Math.abs(itemHeight);
        itemX = x;
        itemY = y;
        updateRect();
    }

    /**
     * While the item is being drawn: its far corner follows the finger.
     */
    public void resizeTo(float x, float y) {
        itemWidth = x - itemX;
        itemHeight = y - itemY;
        updateRect();
    }

    public void offset(float dx, float dy) {
        itemX += dx;
        itemY += dy;
        updateRect();
    }

    /**
     * Whether a touch at (x, y) hits the item; thin items get a margin of the pen size.
     */
    public boolean contains(float x, float y) {
        syncFromRect();
        float margin = Math.max(size, 12);
        return x >= rect.left - margin && x <= rect.right + margin
                && y >= rect.top - margin && y <= rect.bottom + margin;
    }

    protected void updateRect() {
        rect.set(Math.min(itemX, itemX + itemWidth), Math.min(itemY, itemY + itemHeight),
                Math.max(itemX, itemX + itemWidth), Math.max(itemY, itemY + itemHeight));
    }

    /**
     * Takes over changes a caller made to getRect().
     */
    protected void syncFromRect() {
        itemX = itemWidth >= 0 ? rect.left : rect.right;
        itemY = itemHeight >= 0 ? rect.top : rect.bottom;
        itemWidth = itemWidth >= 0 ? rect.width() : -rect.width();
        itemHeight = itemHeight >= 0 ? rect.height() : -rect.height();
    }

    /**
     * Draws the item onto a canvas in image coordinates.
     */
    public void draw(Canvas canvas, Paint paint) {
        syncFromRect();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(size);
        doDraw(canvas, paint);
    }

    protected abstract void doDraw(Canvas canvas, Paint paint);
}
