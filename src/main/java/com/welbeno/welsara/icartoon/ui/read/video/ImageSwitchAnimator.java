/*
 * Replaces an ImageView's drawable with a two-phase animation: the current image shrinks to a
 * quarter of its size while fading out, then the new drawable grows back with a slight overshoot
 * while fading in. A view with no drawable yet gets the new one at once, with no animation. The
 * instance field isAnimating is set once the fade-out starts and cleared only when the fade-in
 * ends. Any swap requested in between is dropped rather than queued.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class ImageSwitchAnimator {
    public boolean isAnimating;
    /**
     * Builds a linear alpha animator that waits for delay ms and then plays through the given
     * keyframe values over duration ms.
     */
    public static ObjectAnimator createAlphaAnimator(View target, long duration, long delay, float... values) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "alpha", values);
        anim.setInterpolator(new LinearInterpolator());
        anim.setStartDelay(delay);
        anim.setDuration(duration);
        return anim;
    }

    /**
     * Same as the alpha helper, but for any float property. ObjectAnimator finds the property's
     * setter by name, so "scaleX" drives setScaleX.
     */
    private static ObjectAnimator createFloatAnimator(View target, String prop, long duration, long delay, float... values) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, prop, values);
        anim.setInterpolator(new LinearInterpolator());
        anim.setStartDelay(delay);
        anim.setDuration(duration);
        return anim;
    }

    public void setDrawableWithAnimation(ImageView imageView, Drawable drawable) {
        // With no current image there is nothing to fade out, so the drawable is set directly and
        // the flag is left untouched.
        if (imageView.getDrawable() == null) {
            imageView.setImageDrawable(drawable);
            return;
        }
        // A swap that arrives mid-animation is discarded. Its drawable is never shown unless the
        // caller sets it again later.
        if (isAnimating) {
            return;
        }
        // Each phase lasts 100 ms, so a complete swap takes about 200 ms.
        long duration = 100L;
        AnimatorSet showAnimatorSet = new AnimatorSet();
        // With three keyframes over 100 ms, the scale reaches 1.25 at about 50 ms and settles at
        // 1.
        showAnimatorSet
                .play(createFloatAnimator(imageView, "scaleX", duration, 0L, 0.25f, 1.25f, 1f))
                .with(createFloatAnimator(imageView, "scaleY", duration, 0L, 0.25f, 1.25f, 1f))
                .with(createAlphaAnimator(imageView, duration, 0L, 0f, 1f));
        // Shrinks from full size to 0.25 and fades from opaque to fully transparent over the same
        // 100 ms.
        AnimatorSet goneAnimatorSet = new AnimatorSet();
        goneAnimatorSet
                .play(createFloatAnimator(imageView, "scaleX", duration, 0L, 1f, 0.25f))
                .with(createFloatAnimator(imageView, "scaleY", duration, 0L, 1f, 0.25f))
                .with(createAlphaAnimator(imageView, duration, 0L, 1f, 0f));

        Animator.AnimatorListener showAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the end of the fade-in phase clears the flag, so the next swap is accepted
                // only after both phases have finished.
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        goneAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The drawable is replaced while the view is invisible and at quarter scale, so
                // the change itself is never seen.
                imageView.setImageDrawable(drawable);
                showAnimatorSet.addListener(showAnimatorListener);
                showAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        goneAnimatorSet.start();
        // The flag is raised as soon as the fade-out has been started; it stays up until the
        // fade-in's end callback.
        isAnimating = true;
    }
}
