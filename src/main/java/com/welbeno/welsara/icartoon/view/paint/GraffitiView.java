package com.welbeno.welsara.icartoon.view.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Stack;

/**
 * Image editor surface: shows the picture fitted into the view (then zoomed by scale and moved by
 * transX/transY) and the items drawn on it. With a shape pen a touch on empty picture asks the
 * listener for a new item, which the drag then sizes; a touch on an item selects it and a drag
 * moves it. Item positions are pixels of the picture ("original" coordinates).
 */
public class GraffitiView extends View {

    /**
     * HAND only selects and moves items; the others add their kind of item.
     */
    public enum Pen {
        HAND, RECT, TEXT, ARROW, MOS
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_CREATE = 2;

    private final GraffitiListener listener;
    private Bitmap bitmap;

    /**
     * Items in the order they were added; undo takes from the end.
     */
    private final Stack<GraffitiItem> itemStack = new Stack<>();
    /**
     * Undone items, for redo.
     */
    private final Stack<GraffitiItem> undoneStack = new Stack<>();
    private GraffitiItem selectedItem;

    private Pen pen = Pen.HAND;
    private float paintSize;
    private int color = Color.RED;
    private boolean drawableOutside = true;

    /**
     * Fit of the picture into the view at scale 1, and where it then starts.
     */
    private float fitScale = 1;
    private float fitOffsetX;
    private float fitOffsetY;
    private float scale = 1;
    private float transX;
    private float transY;

    private boolean ready;
    private int touchMode = MODE_NONE;
    private GraffitiItem creatingItem;
    private float lastX;
    private float lastY;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraffitiView(Context context, Bitmap bitmap, GraffitiListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        float density = getResources().getDisplayMetrics().density;
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(Color.WHITE);
        selectionPaint.setStrokeWidth(density);
        selectionPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        if (bitmap == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (GraffitiView.this.listener != null) {
                        GraffitiView.this.listener.onError(-1, "bitmap is null");
                    }
                }
            });
        } else {
            paintSize = Math.max(4, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 100f);
        }
    }

    // region picture

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Replaces the picture; the items stay until reset().
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        computeFit();
        invalidate();
    }

    /**
     * Removes every item, clears undo and redo, and shows the whole picture again.
     */
    public void reset() {
        itemStack.clear();
        undoneStack.clear();
        setSelected(null);
        scale = 1;
        transX = 0;
        transY = 0;
        computeFit();
        invalidate();
    }

    /**
     * Draws the items onto a copy of the picture and hands it to onSaved.
     */
    public void save() {
        if (bitmap == null) {
            if (listener != null) {
                listener.onError(-1, "bitmap is null");
            }
            return;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (GraffitiItem item : itemStack) {
            item.draw(canvas, itemPaint);
        }
        if (listener != null) {
            listener.onSaved(result, null);
        }
    }

    // endregion

    // region items

    /**
     * Adds an item on top; a new item clears redo. During a touch with a shape pen the item is
     * then sized by the drag.
     */
    public void addItem(GraffitiItem item) {
        if (item == null) {
            return;
        }
        itemStack.push(item);
        undoneStack.clear();
        if (touchMode == MODE_CREATE) {
            creatingItem = item;
        }
        setSelected(item);
    }

    public Stack<GraffitiItem> getSelectedItemStack() {
        return itemStack;
    }

    public Stack<GraffitiItem> getTmpSelectedItemStack() {
        return undoneStack;
    }

    public GraffitiItem getSelectedItem() {
        return selectedItem;
    }

    public void undo() {
        if (itemStack.isEmpty()) {
            return;
        }
        GraffitiItem item = itemStack.pop();
        undoneStack.push(item);
        if (item == selectedItem) {
            setSelected(null);
        }
        invalidate();
    }

    public void redo() {
        if (undoneStack.isEmpty()) {
            return;
        }
        itemStack.push(undoneStack.pop());
        invalidate();
    }

    public void deleteSelected() {
        if (selectedItem == null) {
            return;
        }
        itemStack.remove(selectedItem);
        setSelected(null);
        invalidate();
    }

    private void setSelected(GraffitiItem item) {
        if (item == selectedItem) {
            return;
        }
        GraffitiItem previous = selectedItem;
        selectedItem = item;
        if (listener != null) {
            if (previous != null) {
                listener.onSelectionChanged(previous, false);
            }
            if (item != null) {
                listener.onSelectionChanged(item, true);
            }
        }
        invalidate();
    }

    private GraffitiItem findItemAt(float x, float y) {
        for (int i = itemStack.size() - 1; i >= 0; i--) {
            if (itemStack.get(i).contains(x, y)) {
                return itemStack.get(i);
            }
        }
        return null;
    }

    // endregion

    // region pen

    public Pen getPen() {
        return pen;
    }

    public void setPen(Pen pen) {
        this.pen = pen == null ? Pen.HAND : pen;
        setSelected(null);
    }

    public float getPaintSize() {
        return paintSize;
    }

    public void setPaintSize(float paintSize) {
        this.paintSize = paintSize;
    }

    public int getColor() {
        return color;
    }

    /**
     * This editor does not rotate the picture.
     */
    public int getGraffitiRotateDegree() {
        return 0;
    }

    /**
     * The picture's centre, the pivot its rotation would turn around.
     */
    public float getOriginalPivotX() {
        return bitmap == null ? 0 : bitmap.getWidth() / 2f;
    }

    public float getOriginalPivotY() {
        return bitmap == null ? 0 : bitmap.getHeight() / 2f;
    }

    /**
     * false keeps new items and drags inside the picture.
     */
    public void setIsDrawableOutside(boolean drawableOutside) {
        this.drawableOutside = drawableOutside;
    }

    // endregion

    // region zoom and position

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public float getTransX() {
        return transX;
    }

    public float getTransY() {
        return transY;
    }

    /**
     * Moves the picture to these offsets from its fitted place.
     */
    public void translate(float transX, float transY) {
        this.transX = transX;
        this.transY = transY;
        invalidate();
    }

    /**
     * The offset that puts picture x originalX at view x touchX at the current scale.
     */
    public float computeTransX(float touchX, float originalX) {
        return touchX - fitOffsetX - originalX * fitScale * scale;
    }

    public float computeTransY(float touchY, float originalY) {
        return touchY - fitOffsetY - originalY * fitScale * scale;
    }

    /**
     * A view x as a picture x.
     */
    public float toOriginalX(float touchX) {
        return (touchX - fitOffsetX - transX) / (fitScale * scale);
    }

    public float toOriginalY(float touchY) {
        return (touchY - fitOffsetY - transY) / (fitScale * scale);
    }

    private void computeFit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        fitScale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        fitOffsetX = (getWidth() - bitmap.getWidth() * fitScale) / 2f;
        fitOffsetY = (getHeight() - bitmap.getHeight() * fitScale) / 2f;
    }

    // endregion

    // region drawing and touch

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeFit();
        if (!ready && bitmap != null && w > 0 && h > 0) {
            ready = true;
            if (listener != null) {
                listener.onReady();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        canvas.translate(fitOffsetX + transX, fitOffsetY + transY);
        canvas.scale(fitScale * scale, fitScale * scale);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        if (!drawableOutside) {
            canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        for (GraffitiItem item : itemStack) {
            item.draw(canvas, itemPaint);
        }
        if (selectedItem != null) {
            RectF bounds = new RectF(selectedItem.getRect());
            float margin = selectedItem.getSize() / 2 + 4 / (fitScale * scale);
            bounds.inset(-margin, -margin);
            selectionPaint.setStrokeWidth(getResources().getDisplayMetrics().density / (fitScale * scale));
            canvas.drawRect(bounds, selectionPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = toOriginalX(event.getX());
        float y = toOriginalY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = x;
                lastY = y;
                GraffitiItem hit = findItemAt(x, y);
                if (hit != null) {
                    setSelected(hit);
                    touchMode = MODE_MOVE;
                    if (listener != null) {
                        listener.onItemClick(hit, x, y);
                    }
                } else if (pen != Pen.HAND && (drawableOutside || isInsidePicture(x, y))) {
                    touchMode = MODE_CREATE;
                    creatingItem = null;
                    if (listener != null) {
                        listener.onAddItem(pen, x, y);
                    }
                } else {
                    touchMode = MODE_NONE;
                    setSelected(null);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_MOVE && selectedItem != null) {
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (!drawableOutside) {
                        RectF r = new RectF(selectedItem.getRect());
                        dx = Math.max(-r.left, Math.min(dx, bitmap.getWidth() - r.right));
                        dy = Math.max(-r.top, Math.min(dy, bitmap.getHeight() - r.bottom));
                    }
                    selectedItem.offset(dx, dy);
                    invalidate();
                } else if (touchMode == MODE_CREATE && creatingItem != null && !(creatingItem instanceof TextGraffiti)) {
                    creatingItem.resizeTo(clampX(x), clampY(y));
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = MODE_NONE;
                creatingItem = null;
                return true;
            default:
                return true;
        }
    }

    private boolean isInsidePicture(float x, float y) {
        return x >= 0 && y >= 0 && x <= bitmap.getWidth() && y <= bitmap.getHeight();
    }

    private float clampX(float x) {
        return drawableOutside ? x : Math.max(0, Math.min(x, bitmap.getWidth()));
    }

    private float clampY(float y) {
        return drawableOutside ? y : Math.max(0, Math.min(y, bitmap.getHeight()));
    }

    // endregion
}
