/*
 * Draws each picker item as wrapped, centred text whose size and colour follow its position state
 * and scroll offset. drawItem sets the text size and lays the text out in a StaticLayout at
 * maxLineWidth. It then centres the layout in the item slot and lets updateTextColor pick the
 * colour before drawing. Any touch sets needSelect, which lets the state 0 item blend colours;
 * until then that item draws in endColor. onSizeChanged gives maxLineWidth the item width when no
 * width was set.
 */
package com.welbeno.welsara.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welbeno.welsara.R;

import java.util.List;

public class ConstellationScrollPicker extends ScrollPickerView<CharSequence> {
    /**
     * Both defaults are 42, so sizes stay constant unless attributes or setTextSizeRange give a
     * range.
     */
    private int minTextSize = 42;
    private int maxTextSize = 42;

    private int startColor = 0xFFFFFFFF;
    private int endColor = 0xFFC8D3FF;

    private int maxLineWidth = -1;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    private int viewWidth;
    private int viewHeight;
    private boolean needSelect = false;
    private TextPaint textPaint;

    public ConstellationScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstellationScrollPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFF000000);

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.StringScrollPicker);
            this.minTextSize = array.getDimensionPixelSize(4, minTextSize);
            this.maxTextSize = array.getDimensionPixelSize(3, maxTextSize);
            this.startColor = array.getColor(5, startColor);
            this.endColor = array.getColor(1, endColor);
            this.maxLineWidth = array.getDimensionPixelSize(2, maxLineWidth);

            // Value 2 selects ALIGN_NORMAL and 3 selects ALIGN_OPPOSITE; 1 or anything else gives
            // ALIGN_CENTER.
            int alignmentId = array.getInt(0, 1);
            if (alignmentId == 2) {
                alignment = Layout.Alignment.ALIGN_NORMAL;
            } else if (alignmentId == 3) {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            } else {
                alignment = Layout.Alignment.ALIGN_CENTER;
            }

            array.recycle();
        }
    }

    /**
     * States -1 and 1 blend with factor (itemSize - |offset|) / itemSize unless moving away. State
     * 0 blends with |offset| / itemSize only once needSelect is set. Every other case uses
     * endColor.
     */
    private void updateTextColor(int state, int itemSize, float offset) {
        int color = endColor;
        if (state == -1 || state == 1) {
            // moving away from the selected position keeps the end colour
            if (!(state == -1 && offset < 0) && !(state == 1 && offset > 0)) {
                float factor = (itemSize - Math.abs(offset)) / (float) itemSize;
                color = ColorBlender.blend(startColor, endColor, factor);
            }
        } else if (state == 0) {
            if (needSelect) {
                float factor = Math.abs(offset) / (float) itemSize;
                color = ColorBlender.blend(startColor, endColor, factor);
            }
        }

        textPaint.setColor(color);
    }

    @Override
    public void drawItem(Canvas canvas, List<CharSequence> items, int index, int positionState,
                         float offset, float position) {
        CharSequence item = items.get(index);

        int itemSize = getItemSize();
        // Size rises from minTextSize toward maxTextSize by the share of itemSize covered. With
        // min 30, max 42 and itemSize 100, a state 0 item at offset 25 gets 30 + 12 * 75 / 100 =
        // 39. State -1 grows only for a positive offset and state 1 only for a negative one; other
        // states use minTextSize.
        if (positionState == -1) {
            if (offset < 0) {
                textPaint.setTextSize(minTextSize);
            } else {
                textPaint.setTextSize(minTextSize
                        + (maxTextSize - minTextSize) * offset / itemSize);
            }
        } else if (positionState == 0) {
            textPaint.setTextSize(minTextSize
                    + (maxTextSize - minTextSize) * (itemSize - Math.abs(offset)) / itemSize);
        } else if (positionState == 1) {
            if (offset > 0) {
                textPaint.setTextSize(minTextSize);
            } else {
                textPaint.setTextSize(minTextSize
                        + (maxTextSize - minTextSize) * (-offset) / itemSize);
            }
        } else {
            textPaint.setTextSize(minTextSize);
        }

        // Layout.getWidth returns the wrap width passed here, so tx centres a box of maxLineWidth
        // rather than the text's own extent.
        StaticLayout layout = new StaticLayout(item, 0, item.length(), textPaint, maxLineWidth,
                alignment, 1.0f, 0.0f, true, null, 0);
        float tx;
        float ty;

        if (isVertical()) {
            tx = position + (getItemWidth() - layout.getWidth()) / 2.0f;
            // Integer division here drops the half pixel, unlike tx: an item height of 101 and a
            // layout height of 40 give 30.
            ty = (getItemHeight() - layout.getHeight()) / 2;
        } else {
            tx = (getItemWidth() - layout.getWidth()) / 2.0f;
            ty = position + (getItemHeight() - layout.getHeight()) / 2;
        }
        updateTextColor(positionState, itemSize, offset);

        // save and restore keep the translation from carrying over to the next item drawn on the
        // same canvas.
        canvas.save();
        canvas.translate(tx, ty);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * minColor becomes startColor and maxColor becomes endColor.
     */
    public void setColorRange(int minColor, int maxColor) {
        this.startColor = minColor;
        this.endColor = maxColor;

        invalidate();
    }

    public void setTextSizeRange(int minSize, int maxSize) {
        this.minTextSize = minSize;
        this.maxTextSize = maxSize;

        invalidate();
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public int getEndColor() {
        return endColor;
    }

    public int getMaxLineWidth() {
        return maxLineWidth;
    }

    public int getMaxTextSize() {
        return maxTextSize;
    }

    public int getMinTextSize() {
        return minTextSize;
    }

    public int getStartColor() {
        return startColor;
    }

    /**
     * isNeedSelect and isYearTouched return the same flag.
     */
    public boolean isNeedSelect() {
        return needSelect;
    }

    /**
     * 用户是否拨动过年份（触摸后 needSelect 置为 true）
     */
    public boolean isYearTouched() {
        return needSelect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Only a negative width is replaced, so an attribute or setter value survives resizing.
        if (maxLineWidth < 0) {
            maxLineWidth = getItemWidth();
        }
    }

    /**
     * Every touch event, down included, sets needSelect; only setNeedSelect(false) clears it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setNeedSelect(true);
        return super.onTouchEvent(event);
    }

    /**
     * Neither this nor setMaxLineWidth invalidates, so the change shows on the next redraw.
     */
    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setMaxLineWidth(int maxLineWidth) {
        this.maxLineWidth = maxLineWidth;
    }

    public void setNeedSelect(boolean state) {
        this.needSelect = state;
    }
}
