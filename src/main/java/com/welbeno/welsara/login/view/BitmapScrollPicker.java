/*
 * Draws each picker item as a bitmap, using the selected drawable for position state 1 and the
 * normal one otherwise, and scales it into a destination rectangle built in one of three modes.
 * onSizeChanged, setDrawMode and setFixedSize set the cross-axis bounds of itemRect or fixedRect
 * from the cached view size. drawItem adds the bounds along the other axis from the item's
 * position and copies the result into drawRect. applyScale then shrinks drawRect between minScale
 * and maxScale by how far the item is from the selected slot. XML attributes, then the setters,
 * override the default mode and scales.
 */
package com.welbeno.welsara.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;

import java.util.List;

public class BitmapScrollPicker extends ScrollPickerView<BitmapPickerItem> {
    public static final int MODE_FILL = 1;
    public static final int MODE_SCALE = 2;
    public static final int MODE_FIXED = 3;

    /**
     * Any value other than MODE_FILL or MODE_FIXED is drawn by the scale branch of drawItem.
     */
    private int drawMode = MODE_SCALE;
    private float minScale = 0.5f;
    private float maxScale = 0.7f;
    /**
     * -1 marks an unset size; in fixed mode onSizeChanged replaces both sizes with the view size
     * while fixedWidth is still -1.
     */
    private int fixedWidth = -1;
    private int fixedHeight = -1;

    private int viewWidth;
    private int viewHeight;
    /**
     * Reused on every draw. srcRect keeps left and top at 0, so the whole bitmap is the source;
     * drawRect is the copy that applyScale shrinks, leaving itemRect and fixedRect intact for the
     * next item.
     */
    private Rect srcRect = new Rect();
    private Rect itemRect = new Rect();
    private Rect fixedRect = new Rect();
    private Rect drawRect = new Rect();

    public BitmapScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BitmapScrollPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * Attributes are read by raw index into the BitmapScrollPicker styleable, and each missing one
     * keeps the field's current default.
     */
    private void readAttributes(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BitmapScrollPicker);

            this.drawMode = array.getInt(1, drawMode);
            this.fixedWidth = array.getDimensionPixelOffset(2, fixedWidth);
            this.fixedHeight = array.getDimensionPixelOffset(0, fixedHeight);
            this.minScale = array.getFloat(4, minScale);
            this.maxScale = array.getFloat(3, maxScale);

            array.recycle();
        }
    }

    /**
     * Shrinks rect about its centre to its size times s by moving each edge in by half the lost
     * length. For state 1, s goes from minScale toward maxScale as offset nears 0. With width 100,
     * minScale 0.5, maxScale 0.7 and offset equal to half of itemSize, factor is 0.5, s is 0.6, dx
     * is 20 and the width becomes 60. States 0 and 2 grow with the offset toward the selected slot
     * and stay at minScale when moving away; any other state uses minScale.
     */
    private void applyScale(Rect rect, int state, int itemSize, float offset) {
        if (minScale == 1 && maxScale == 1) {
            return;
        }

        // Equal bounds give a constant scale, so offset is ignored.
        if (minScale == maxScale) {
            float dx = (rect.width() - rect.width() * minScale) / 2;
            float dy = (rect.height() - rect.height() * minScale) / 2;

            // Compound assignment on the int edges truncates the float dx and dy.
            rect.left += dx;
            rect.right -= dx;
            rect.top += dy;
            rect.bottom -= dy;

            return;
        }

        float dx = 0;
        float dy = 0;
        if (state == 1) {
            // the selected item grows towards maxScale as it nears the centre
            float factor = (itemSize - Math.abs(offset)) / (float) itemSize;
            dx = (rect.width() - rect.width() * (minScale + (maxScale - minScale) * factor)) / 2;
            dy = (rect.height() - rect.height() * (minScale + (maxScale - minScale) * factor)) / 2;
        } else if (state != 0 && state != 2) {
            dx = (rect.width() - rect.width() * minScale) / 2;
            dy = (rect.height() - rect.height() * minScale) / 2;
        } else if ((state == 0 && offset < 0)
                || (state == 2 && offset > 0)) {
            // moving away from the selected position
            dx = (rect.width() - rect.width() * minScale) / 2;
            dy = (rect.height() - rect.height() * minScale) / 2;
        } else {
            float factor = Math.abs(offset) / (float) itemSize;
            dx = (rect.width() - rect.width() * (minScale + (maxScale - minScale) * factor)) / 2;
            dy = (rect.height() - rect.height() * (minScale + (maxScale - minScale) * factor)) / 2;
        }

        rect.left += dx;
        rect.right -= dx;
        rect.top += dy;
        rect.bottom -= dy;
    }

    @Override
    public void drawItem(Canvas canvas, List<BitmapPickerItem> items, int index, int positionState,
                         float offset, float position) {

        BitmapPickerItem item = items.get(index);
        int bitmapResId = positionState == 1 ? item.selectedBitmapResId : item.normalBitmapResId;
        Bitmap bitmap = BitmapFactory.decodeResource(App.getInstance().getResources(), bitmapResId);

        int itemSize = getItemSize();
        srcRect.right = bitmap.getWidth();
        srcRect.bottom = bitmap.getHeight();

        if (drawMode == MODE_FILL) {
            int padding = 0;

            if (isVertical()) {
                itemRect.left = (int) position + padding;
                itemRect.right = (int) (position + itemSize - padding);
            } else {
                itemRect.top = (int) position + padding;
                itemRect.bottom = (int) (position + itemSize - padding);
            }
            drawRect.set(itemRect);
            applyScale(drawRect, positionState, itemSize, offset);

            canvas.drawBitmap(bitmap, srcRect, drawRect, null);
        } else if (drawMode == MODE_FIXED) {
            if (isVertical()) {
                int padding = (itemSize - fixedWidth) / 2;
                fixedRect.left = (int) position + padding;
                fixedRect.right = fixedRect.left + fixedWidth;
            } else {
                int padding = (itemSize - fixedHeight) / 2;
                fixedRect.top = (int) position + padding;
                fixedRect.bottom = fixedRect.top + fixedHeight;
            }
            drawRect.set(fixedRect);
            applyScale(drawRect, positionState, itemSize, offset);

            canvas.drawBitmap(bitmap, srcRect, drawRect, null);
        } else {
            // Scale mode keeps the bitmap's aspect ratio: scale comes from itemRect's cross-axis
            // extent, and padding centres the scaled length in the slot. A vertical picker with
            // itemRect height 100, a 200 by 200 bitmap and itemSize 120 gets scale 0.5, padding 10
            // and left and right at position+10 and position+110.
            float scale = (isVertical()) ? (itemRect.height() * 1.0f / bitmap.getHeight())
                    : (itemRect.width() * 1.0f / bitmap.getWidth());
            int padding = (int) ((isVertical()) ? (itemSize - scale * bitmap.getWidth()) / 2
                    : (itemSize - scale * bitmap.getHeight()) / 2);

            if (isVertical()) {
                itemRect.left = (int) (position + padding);
                itemRect.right = (int) (position + itemSize - padding);
            } else {
                itemRect.top = (int) (position + padding);
                itemRect.bottom = (int) (position + itemSize - padding);
            }
            drawRect.set(itemRect);
            applyScale(drawRect, positionState, itemSize, offset);

            canvas.drawBitmap(bitmap, srcRect, drawRect, null);
        }
    }

    /**
     * bitmapWidth is taken from the cached view size before the mode changes, and fixed mode
     * leaves fixedRect to setFixedSize. Before the first onSizeChanged the cached sizes are 0.
     */
    public void setDrawMode(int mode) {
        int bitmapWidth = isVertical() ? Math.min(viewHeight, getItemWidth())
                : Math.min(viewWidth, getItemHeight());

        drawMode = mode;
        if (drawMode == MODE_FILL) {
            if (isVertical()) {
                itemRect.top = 0;
                itemRect.bottom = viewHeight;
            } else {
                itemRect.left = 0;
                itemRect.right = viewWidth;
            }
        } else if (drawMode != MODE_FIXED) {
            if (isVertical()) {
                // Integer halves drop a pixel for odd sizes: viewHeight 200 and bitmapWidth 101
                // give 50 to 150.
                itemRect.top = viewHeight / 2 - bitmapWidth / 2;
                itemRect.bottom = viewHeight / 2 + bitmapWidth / 2;
            } else {
                itemRect.left = viewWidth / 2 - bitmapWidth / 2;
                itemRect.right = viewWidth / 2 + bitmapWidth / 2;
            }
        }

        invalidate();
    }

    /**
     * Only the cross-axis bounds of fixedRect are set here; the other dimension is stored for
     * drawItem to place along the scroll axis.
     */
    public void setFixedSize(int width, int height) {
        if (isVertical()) {
            fixedRect.top = (viewHeight - height) / 2;
            fixedRect.bottom = (viewHeight - height) / 2 + height;
        } else {
            fixedRect.left = (viewWidth - width) / 2;
            fixedRect.right = (viewWidth - width) / 2 + width;
        }

        this.fixedWidth = width;
        this.fixedHeight = height;

        invalidate();
    }

    /**
     * There is no ordering check, so a min above max makes the item shrink as it nears the
     * selected slot.
     */
    public void setScaleRange(float min, float max) {
        this.minScale = min;
        this.maxScale = max;

        invalidate();
    }

    public int getDrawMode() {
        return drawMode;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Caches the measured size and rebuilds the cross-axis bounds for the current mode, which
     * drawItem relies on.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        if (drawMode == MODE_FILL) {
            if (isVertical()) {
                itemRect.top = 0;
                itemRect.bottom = viewHeight;
            } else {
                itemRect.left = 0;
                itemRect.right = viewWidth;
            }
        } else if (drawMode == MODE_FIXED) {
            if (fixedWidth == -1) {
                fixedWidth = viewWidth;
                fixedHeight = viewHeight;
            }
            setFixedSize(fixedWidth, fixedHeight);
        } else {
            // The band is the smaller of the view's and the item's extent on that axis, centred in
            // the view.
            int bitmapWidth = isVertical() ? Math.min(viewHeight, getItemWidth())
                    : Math.min(viewWidth, getItemHeight());
            if (isVertical()) {
                itemRect.top = viewHeight / 2 - bitmapWidth / 2;
                itemRect.bottom = viewHeight / 2 + bitmapWidth / 2;
            } else {
                itemRect.left = viewWidth / 2 - bitmapWidth / 2;
                itemRect.right = viewWidth / 2 + bitmapWidth / 2;
            }
        }
    }
}
