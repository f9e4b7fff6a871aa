/*
 * Draws the page indicator from two bitmaps: the current page uses the selected bitmap and every
 * other page uses the normal one, in a single row separated by a fixed space. Bitmap sizes are
 * cached when either bitmap is set; measuring and drawing then use those cached sizes together
 * with the page count and position held by the base indicator.
 */
package com.welbeno.welsara.icartoon.view.bannerviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zhpan.indicator.base.BaseIndicatorView;

public class ImageIndicator extends BaseIndicatorView {
    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;
    private int space;
    /**
     * These are only updated when the corresponding bitmap is non-null, so clearing a bitmap keeps
     * its last size.
     */
    private int normalWidth, selectedWidth, normalHeight, selectedHeight;

    public ImageIndicator(Context context) {
        this(context, null);
    }

    public ImageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pageSize = getPageSize();
        int currentPosition = getCurrentPosition();
        // Nothing is drawn for a single page, or until both bitmaps have been set.
        if (pageSize <= 1 || selectedBitmap == null || normalBitmap == null) {
            return;
        }
        for (int i = 1; i < pageSize + 1; i++) {
            Bitmap bitmap = normalBitmap;
            int x;
            int y;
            // Pages before the current one are laid out at full normal pitch, and each bitmap is
            // centred vertically in the measured height.
            if (i - 1 < currentPosition) {
                x = (i - 1) * (normalWidth + space);
                y = getMeasuredHeight() / 2 - normalHeight / 2;
            } else if (i - 1 == currentPosition) {
                x = (i - 1) * (normalWidth + space);
                y = getMeasuredHeight() / 2 - selectedHeight / 2;
                bitmap = selectedBitmap;
            } else {
                // Pages after the current one are shifted by the wider selected bitmap. With
                // normal width 10, selected width 30, space 5 and current position 1, the pages
                // land at x 0, 15, 50 and 65; the third starts where the selected bitmap (15 to
                // 45) ends plus one space.
                x = (i - 1) * space + (i - 2) * normalWidth + selectedWidth;
                y = getMeasuredHeight() / 2 - normalHeight / 2;
            }
            drawBitmapAt(canvas, x, y, bitmap);
        }
    }

    private void drawBitmapAt(Canvas canvas, int x, int y, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, x, y, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int pageSize = getPageSize();
        int height = Math.max(selectedHeight, normalHeight);
        // The width is exactly one selected bitmap plus (pages − 1) normal bitmaps with their
        // spaces. With the numbers above and 4 pages: 30 + 3 × 15 = 75, which is where the last
        // bitmap (65 + 10) ends. The height is the taller of the two bitmaps.
        setMeasuredDimension(selectedWidth + (pageSize - 1) * (normalWidth + space), height);
    }

    private void updateBitmapSizes() {
        if (selectedBitmap != null) {
            selectedWidth = selectedBitmap.getWidth();
            selectedHeight = selectedBitmap.getHeight();
        }
        if (normalBitmap != null) {
            normalWidth = normalBitmap.getWidth();
            normalHeight = normalBitmap.getHeight();
        }
    }

    public ImageIndicator setSelectedBitmap(Bitmap selectedBitmap) {
        this.selectedBitmap = selectedBitmap;
        updateBitmapSizes();
        postInvalidate();
        return this;
    }

    public ImageIndicator setSpace(int space) {
        // Negative spacing is ignored and the previous value kept.
        if (space >= 0) {
            this.space = space;
            postInvalidate();
        }
        return this;
    }

    public ImageIndicator setNormalBitmap(Bitmap normalBitmap) {
        this.normalBitmap = normalBitmap;
        updateBitmapSizes();
        postInvalidate();
        return this;
    }
}
