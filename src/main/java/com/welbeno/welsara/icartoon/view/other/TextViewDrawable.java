/*
 * Lets compound drawables take a width and height from XML attributes or from the two size
 * setters, and falls back to the intrinsic size wherever the value is zero. setDrawableBounds
 * turns a size and a side into bounds. onSizeChanged reapplies those bounds to the current
 * drawables once the view size is known. The overridden setCompoundDrawablesWithIntrinsicBounds
 * applies them when drawables are set by resource id. Both paths finish with setCompoundDrawables,
 * which keeps the bounds it is given.
 */
package com.welbeno.welsara.icartoon.view.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.welbeno.welsara.R;

/**
 * @Description 继承{@link AppCompatTextView}，可设置Drawable的大小；alignTop 为 false 时，
 * 左右Drawable与第一行文字的Y坐标一致
 */
public class TextViewDrawable extends AppCompatTextView {
    private boolean alignTop = true;
    private int leftWidth;
    private int topWidth;
    private int rightWidth;
    private int bottomWidth;
    private int leftHeight;
    private int topHeight;
    private int rightHeight;
    private int bottomHeight;
    /**
     * Last size seen by onSizeChanged; it stays 0 until the first size change, so a top drawable
     * set before then is positioned against 0 until the next change.
     */
    private int viewWidth;
    private int viewHeight;

    private boolean compatFlag = false;

    public TextViewDrawable(Context context) {
        this(context, null);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Indices into the TextViewDrawable styleable; a size of 0 means the drawable keeps its
        // intrinsic size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewDrawable);
        this.leftWidth = typedArray.getDimensionPixelSize(3, 0);
        this.topWidth = typedArray.getDimensionPixelSize(7, 0);
        this.rightWidth = typedArray.getDimensionPixelSize(5, 0);
        this.bottomWidth = typedArray.getDimensionPixelSize(1, 0);
        this.leftHeight = typedArray.getDimensionPixelSize(2, 0);
        this.topHeight = typedArray.getDimensionPixelSize(6, 0);
        this.rightHeight = typedArray.getDimensionPixelSize(4, 0);
        this.bottomHeight = typedArray.getDimensionPixelSize(0, 0);
        this.alignTop = typedArray.getBoolean(8, true);
        typedArray.recycle();
    }

    /**
     * position 0 to 3 selects left, top, right or bottom, the same order getCompoundDrawables
     * uses.
     */
    private void setDrawableBounds(Drawable drawable, int position, int specWidth, int specHeight) {
        int width = drawable.getIntrinsicWidth();
        if (specWidth != 0) {
            width = specWidth;
        }

        int height = drawable.getIntrinsicHeight();
        if (specHeight != 0) {
            height = specHeight;
        }

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        switch (position) {
            case 0: // left
                right = width;
                if (alignTop) {
                    top = 0;
                } else {
                    // TextView centers left and right drawables on the whole text block, so moving
                    // the top up by (lineCount - 1) / 2 lines puts the drawable's center on the
                    // first line: 3 lines of 40 px give -60 + 20 = -40.
                    top = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                }
                bottom = top + height;
                break;
            case 1: // top
                // When not aligned to the top, the drawable moves left by half the view width less
                // half its own width: a 200 px wide view and a 48 px drawable give -100 + 24 =
                // -76.
                left = alignTop ? 0 : -viewWidth / 2 + (width) / 2;
                right = left + width;
                // Centers the drawable, one line of text and the drawable padding within the view
                // height: a 200 px view, 48 px drawable, 40 px line and 8 px padding give (200 -
                // 48 - 40 - 8) / 2 = 52.
                top = (viewHeight - height - getLineHeight() - this
                        .getCompoundDrawablePadding()) / 2;
                bottom = top + height;
                break;
            case 2:  // right
                right = width;
                if (alignTop) {
                    top = 0;
                } else {
                    top = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                }
                bottom = top + height;
                break;
            case 3: // bottom
                // The bottom drawable always starts at top 0 and ignores alignTop.
                right = width;
                bottom = top + height;
                break;
            default:
                break;
        }
        drawable.setBounds(left, top, right, bottom);
    }

    /**
     * Only stores the size; it takes effect at the next size change or the next set by resource
     * id.
     */
    public void setLeftDrawableSize(int width, int height) {
        this.leftWidth = width;
        this.leftHeight = height;
    }

    public void setRightDrawableSize(int width, int height) {
        this.rightWidth = width;
        this.rightHeight = height;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // The array holds four entries in left, top, right, bottom order, with null where a side
        // has no drawable.
        Drawable[] drawables = getCompoundDrawables();
        Drawable leftDrawable = drawables[0];
        Drawable topDrawable = drawables[1];
        Drawable rightDrawable = drawables[2];
        Drawable bottomDrawable = drawables[3];
        if (null != leftDrawable)
            setDrawableBounds(leftDrawable, 0, this.leftWidth, this.leftHeight);
        if (null != topDrawable)
            setDrawableBounds(topDrawable, 1, this.topWidth, this.topHeight);
        if (null != rightDrawable)
            setDrawableBounds(rightDrawable, 2, this.rightWidth, this.rightHeight);
        if (null != bottomDrawable)
            setDrawableBounds(bottomDrawable, 3, this.bottomWidth, this.bottomHeight);
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        // A resource id of 0 means no drawable on that side.
        Drawable leftDrawable = left == 0 ? null : getResources().getDrawable(left);
        Drawable topDrawable = top == 0 ? null : getResources().getDrawable(top);
        Drawable rightDrawable = right == 0 ? null : getResources().getDrawable(right);
        Drawable bottomDrawable = bottom == 0 ? null : getResources().getDrawable(bottom);

        if (null != leftDrawable)
            setDrawableBounds(leftDrawable, 0, this.leftWidth, this.leftHeight);
        if (null != topDrawable)
            setDrawableBounds(topDrawable, 1, this.topWidth, this.topHeight);
        if (null != rightDrawable)
            setDrawableBounds(rightDrawable, 2, this.rightWidth, this.rightHeight);
        if (null != bottomDrawable)
            setDrawableBounds(bottomDrawable, 3, this.bottomWidth, this.bottomHeight);

        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);

    }
}
