/*
 * Draws an animated ring chart whose entries are percentages of a full circle. setDataList stores
 * the values, sums them and chooses the gap between slices. onSizeChanged sizes three nested
 * squares from the smaller padded side. playAnimation drives progress from 0 to 1, and on each
 * frame drawPie sweeps every slice by that fraction, then covers the middle with discs to leave a
 * ring. Until playAnimation runs, progress is 0 and the slices have no sweep.
 */
package com.welbeno.welsara.icartoon.view.other;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;

import java.util.List;

public class PieChart extends View {

    private Context context;
    private Paint paint;
    private RectF outerRect;
    private RectF innerRect;
    private RectF centerRect;
    private int viewWidth, viewHeight;
    private List<Float> dataList;

    /**
     * Slice colors, chosen by entry index.
     */
    private int[] colors = { 0xFFFC7669,0XFFE73D53,0XFFD25AB9,0XFF0099EE,
                             0XFF8866DD,0XFFFF7587,0XFFFFC323,0XFFB9B9B9 };

    /**
     * Sum of the entries; zero skips the slices and inner disc, so only the center disc is drawn.
     */
    private double total;
    private float progress = 0f;
    private TimeInterpolator interpolator = new DecelerateInterpolator();


    public PieChart(Context context) {
        super(context);
        init(context);
    }

    /**
     * Degrees trimmed from the end of each slice so the white disc shows between slices.
     */
    private int gapAngle = 0;

    private void drawPie(Canvas canvas) {
        if (total != 0) {
            // A white disc swept to the same progress is the background seen through the gaps.
            paint.setColor(Color.WHITE);
            canvas.drawArc(outerRect, 0, 360f * progress, true, paint);
            for (int i = 0; i < dataList.size(); i++) {
                float startPercent = 0;
                // The start angle is the sum of the earlier entries as a share of 360.
                for (int j = 0; j < i; j++) {
                    startPercent += dataList.get(j);
                }
                // For data [25, 75] at progress 1, the first slice starts at 0 with sweep 90 − 1 =
                // 89, and the second starts at 90 with sweep 269.
                float sweepAngle = (dataList.get(i) / 100f * 360f - gapAngle) * progress;
                paint.setColor(colors[i]);
                canvas.drawArc(outerRect, startPercent / 100f * 360f, sweepAngle, true, paint);
            }
            // The inner disc, 12 dp in from the edge, hides the slice centres; the center disc, 22
            // dp in, is drawn on top in every case.
            paint.setColor(ContextCompat.getColor(getContext(), R.color.themeDateDetailWhite));
            canvas.drawArc(innerRect, 0, 360, true, paint);
        }
        paint.setColor(ContextCompat.getColor(getContext(), R.color.themeDateDetailBlackF5));
        canvas.drawArc(centerRect, 0, 360, true, paint);
    }

    private void init(Context context) {
        this.context = context;
        outerRect = new RectF();
        innerRect = new RectF();
        centerRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void playAnimation(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each update stores the eased fraction and redraws.
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList == null) {
            return;
        }
        drawPie(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All three rects are anchored at the top-left corner and use the smaller padded side, so
        // the chart stays circular.
        viewWidth = w - getPaddingLeft() - getPaddingRight();
        viewHeight = h - getPaddingTop() - getPaddingBottom();
        int min = Math.min(viewWidth, viewHeight);
        outerRect.left = 0;
        outerRect.top = 0;
        outerRect.right = min;
        outerRect.bottom = min;

        int temp = ToastHelper.getInstance().dp2px(12F);
        innerRect.left = temp;
        innerRect.top = temp;
        innerRect.right = min - temp;
        innerRect.bottom = min - temp;

        int temp2 = ToastHelper.getInstance().dp2px(22F);
        centerRect.left = temp2;
        centerRect.top = temp2;
        centerRect.right = min - temp2;
        centerRect.bottom = min - temp2;
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setDataList(List<Float> dataList) {
        total = 0;
        // A null list zeroes total but keeps any earlier list, so only the center disc is drawn.
        if (dataList == null) {
            return;
        }
        this.dataList = dataList;
        if (dataList.size() > 1) {
            gapAngle = 1;
        } else {
            gapAngle = 0;
        }
        for (int i = 0; i < dataList.size(); i++) {
            float v = dataList.get(i);
            // An entry of 100 or more fills the whole circle, so no gap is used.
            if (v >= 100) {
                gapAngle = 0;
            }
            total += v;
        }
    }
}
