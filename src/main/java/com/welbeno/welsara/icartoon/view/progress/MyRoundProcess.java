/*
 * Circular progress view: a grey track circle with a coloured arc over it whose sweep follows a
 * stored percentage. Colours and text size come from XML attributes at construction, while stroke
 * width and paints are built at each layout, so drawing depends on layout having run. setProgress
 * and setMax scale values to the percentage, and animateProgress tweens from zero to a target
 * through setProgress.
 */
package com.welbeno.welsara.icartoon.view.progress;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;

public class MyRoundProcess extends View {
    private static final String TAG = "MyRoundProcess";
    int progressColor;
    int strokeColor;
    int textColor;
    float textSize;
    private int viewWidth;
    private int viewHeight;
    private float progress = 0;
    private float maxProgress = 100f;
    private final float defaultMax = 100f;
    private float strokeWidth = 40f;
    /**
     * -1 means no animation target has been set yet.
     */
    private float pendingProgress = -1.0f;
    private ValueAnimator animator;
    private Paint arcPaint;
    private Paint textPaint;

    public MyRoundProcess(Context context) {
        this(context, null);
    }

    public MyRoundProcess(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRoundProcess(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs, defStyleAttr);
        initExtra();
    }

    private void initExtra() {
    }

    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRoundProcess);
            // Attributes are read by position in the styleable array, with platform colours as
            // defaults.
            strokeColor = typedArray.getColor(0,
                    getResources().getColor(android.R.color.darker_gray));
            progressColor = typedArray.getColor(1,
                    getResources().getColor(android.R.color.holo_red_dark));
            textColor = typedArray.getColor(2,
                    getResources().getColor(android.R.color.holo_blue_dark));
            // getDimension returns pixels; 22 is used as a raw pixel size when unset.
            textSize = typedArray.getDimension(3, 22f);
        } finally {
            typedArray.recycle();
        }
    }

    private void updateStrokeWidth() {
        // Replaces the 40 default with 1.5 dp converted to pixels.
        strokeWidth = ToastHelper.getInstance().dp2px(1.5f);
    }

    private void restartProgress() {
        // Replays the last animation from zero, only if a positive target was ever set.
        if (pendingProgress > 0) {
            cancelAnimation();
            setProgress(0f);
            animateProgress(pendingProgress);
        }
    }

    private void initStrokePaint() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(strokeColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
    }

    private void initTextPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void animateProgress(float progress) {
        cancelAnimation();
        pendingProgress = progress;
        // Values animate from 0 to the raw target, which setProgress then scales by maxProgress.
        animator = ValueAnimator.ofObject(new FloatEvaluator(), 0, progress);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                setProgress(progress);
            }
        });
        // 33 ms per unit of target, e.g. 50 takes 1650 ms; a target of 0 runs instantly.
        animator.setDuration((long) (33 * pendingProgress));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(strokeColor);
        // Radius is inset by half the stroke so the ring stays inside the view bounds.
        canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, viewWidth / 2.0f - strokeWidth / 2, arcPaint);
        //画进度条
        arcPaint.setDither(true);
        arcPaint.setStrokeJoin(Paint.Join.BEVEL);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(progressColor);
        RectF oval = new RectF(0 + strokeWidth / 2.0f, 0 + strokeWidth / 2.0f, viewWidth - strokeWidth / 2.0f, viewHeight - strokeWidth / 2.0f);
        // Sweep starts at 3 o'clock and turns clockwise; 25 percent gives 90 degrees.
        canvas.drawArc(oval,
                0, progress / 100 * 360, false, arcPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        updateStrokeWidth();
        // onDraw relies on the paints built here, so it needs at least one layout pass first.
        initStrokePaint();
        initTextPaint();
    }

    public void setMax(float maxProgress) {
        // Only later setProgress calls use the new maximum; the stored percentage is not rescaled.
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    public void setProgress(float progress) {
        // Stored as a percentage: 50 of max 200 becomes 25.
        this.progress = progress * 100 / maxProgress;
        postInvalidate();
    }
}
