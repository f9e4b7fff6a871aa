/*
 * Before the children draw, paints a white rounded rectangle with a blurred, downward-offset
 * shadow at the bounds of each visible child, so every child sits over its own shadow.
 */
package com.cytatro.widget.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws a soft shadow behind each of its children.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Serves as both the shadow blur and the rectangle's corner radius: 8 dp, which is 16 px at a
     * density of 2.
     */
    private final float radius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 8 * density;
        // Paint.setShadowLayer on shapes rather than text is not drawn under hardware acceleration
        // on older Android versions, so the layout renders in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(radius, 0, 2 * density, 0x33000000);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                // The rectangle is reused across children and frames and reset to each child's
                // bounds.
                rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                canvas.drawRoundRect(rect, radius, radius, shadowPaint);
            }
        }
        // Children draw after the rectangles and over them, so only the shadow around each child
        // shows.
        super.dispatchDraw(canvas);
    }
}
