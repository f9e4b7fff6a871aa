/*
 * Tab label text view that can draw a red dot near its top-right corner. Measuring enlarges the
 * view to leave room for the dot and caches its size. Drawing uses that size and the dot radius,
 * and setRedPointViewVisible toggles the dot and requests a redraw.
 */
package com.welbeno.welsara.welfarecenter.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.welbeno.welsara.R;

public class RedPointTabItemView extends AppCompatTextView {

    private boolean showRedPoint;
    private float radius;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;

    public RedPointTabItemView(Context context) {
        super(context);
    }

    public RedPointTabItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPointTabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRedPoint) {
            // The paint is created once, on the first draw that needs a dot.
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(getResources().getColor(R.color.color_eb2c1c));
            }
            // The centre sits 1.2 radii in from the right edge and one third of the way down. For
            // 112x54 with radius 6 it lands at x 104.8, y 18, with integer division on the height.
            canvas.drawCircle(viewWidth - 1.2f * radius, viewHeight / 3, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        radius = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        // After measuring, the height grows by one radius and the width by two, as far as the
        // parent allows. Example: 100x48 with radius 6 measures 112x54.
        setMeasuredDimension(resolveSize((int) (getMeasuredWidth() + 2 * radius), widthMeasureSpec),
                resolveSize((int) (getMeasuredHeight() + radius), heightMeasureSpec));
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setRedPointViewVisible(boolean visibility) {
        showRedPoint = visibility;
        invalidate();
    }
}
