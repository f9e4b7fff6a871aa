/*
 * Swaps an ImageView's drawable with a two-phase animation: the old image shrinks and fades out,
 * the new one is set, then it grows with an overshoot and fades in. The animators are built by
 * linear float property helpers. One animating flag per instance drops any swap requested while
 * another is running.
 */
package com.welbeno.welsara.main.skin.strategy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 使用动画处理首页图标的显示切换。
 */
public class TabIconAnimator {

    // 是否正在执行动画
    private boolean animating = false;

    public static ObjectAnimator alphaAnimator(View target, long duration, long startDelay, float... values) {
        return propertyAnimator(target, "alpha", duration, startDelay, values);
    }

    /**
     * Builds an ObjectAnimator over the named float property with linear timing, the given delay
     * and duration, and the values as keyframes.
     */
    private static ObjectAnimator propertyAnimator(View target, String propertyName, long duration, long startDelay, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, propertyName, values);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.setDuration(duration);
        return objectAnimator;
    }

    public void crossfadeDrawable(final ImageView imageView, final Drawable drawable) {
        // With nothing shown yet, the new drawable is set at once with no animation.
        if (imageView.getDrawable() == null) {
            imageView.setImageDrawable(drawable);
            return;
        }
        // A request made while a swap is running is discarded, not queued.
        if (animating) {
            return;
        }

        // Each phase lasts 150 ms, so a full swap takes about 300 ms.
        int ANIM_DURATION      = 150;
        final AnimatorSet SCALE_ENTER    = new AnimatorSet();
        // Enter phase: the scale goes 0.25 to 1.25 to 1, giving a small overshoot, while alpha
        // rises from 0 to 1 over the same time.
        SCALE_ENTER.play(propertyAnimator(imageView, "scaleX", ANIM_DURATION, 0, 0.25F, 1.25F, 1f))
                .with(propertyAnimator(imageView, "scaleY", ANIM_DURATION, 0, 0.25F, 1.25F, 1f))
                .with(alphaAnimator(imageView, ANIM_DURATION, 0, 0f, 1f));
        final AnimatorSet SCALE_LEAVE    = new AnimatorSet();
        // Leave phase: the scale shrinks from 1 to 0.25 while alpha falls from 1 to 0.
        SCALE_LEAVE.play(propertyAnimator(imageView, "scaleX", ANIM_DURATION, 0, 1f, 0.25F))
                .with(propertyAnimator(imageView, "scaleY", ANIM_DURATION, 0, 1f, 0.25F))
                .with(alphaAnimator(imageView, ANIM_DURATION, 0, 1f, 0f));
        final Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared only when the enter phase ends, so the flag covers both phases.
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        SCALE_LEAVE.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The drawable is replaced while the view is fully transparent, so the swap is not
                // visible.
                imageView.setImageDrawable(drawable);
                // A new enter set is built on each call, so it carries only this one listener.
                SCALE_ENTER.addListener(listener);
                SCALE_ENTER.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        SCALE_LEAVE.start();
        // Marks the instance busy until the enter phase's end callback runs.
        animating = true;
    }
}
