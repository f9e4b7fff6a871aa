/*
 * Draws one line of text sliding left from the right edge until it is gone, over and over:
 * startScroll runs an endless linear animator whose fraction sets the drawing offset each frame.
 * onDraw paints the text at that offset only while an animator exists, and stopScroll or detaching
 * from the window ends the animator and restores normal drawing.
 */
package com.cytatro.marquee;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls from the right edge to the left until it is gone, again and
 * again, taking the given duration for one pass, between startScroll and stopScroll.
 */
public class MarqueeTextView extends AppCompatTextView {

    private ValueAnimator animator;
    private int rndDuration = 10000;
    private float offset;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    /** Milliseconds for one pass across the view. */
    public void setRndDuration(int duration) {
        // Zero or a negative duration becomes 1 ms.
        this.rndDuration = Math.max(duration, 1);
    }

    public void startScroll() {
        // Ending any earlier animator first lets startScroll be called again without two animators
        // moving the text.
        stopScroll();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(rndDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            float textWidth = getPaint().measureText(getText().toString());
            // Fraction 0 puts the text at the right edge, and fraction 1 puts it a full text width
            // past the left edge; halfway, a 300 px view with 200 px text draws at 300 - 0.5 * 500
            // = 50.
            offset = getWidth() - animation.getAnimatedFraction() * (getWidth() + textWidth);
            invalidate();
        });
        animator.start();
    }

    public void stopScroll() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        offset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // top is negative, so a height of 100 with top -30 and bottom 8 gives a baseline of (100 -
        // 8 + 30) / 2 = 61, which centres the glyphs.
        float baseline = (getHeight() - metrics.bottom - metrics.top) / 2;
        canvas.drawText(getText().toString(), offset, baseline, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
