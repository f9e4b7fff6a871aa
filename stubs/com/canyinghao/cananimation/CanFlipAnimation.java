// Stand-in for canyinghao's CanAnimation: CanFlipAnimation, card flips of a ViewAnimator — the
// shown child turns away about the Y axis, the next child turns in.
package com.canyinghao.cananimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ViewAnimator;

public final class CanFlipAnimation {

    public enum FlipDirection {
        LEFT_RIGHT, RIGHT_LEFT;

        /** The sign of the Y rotation of the child turning away. */
        float sign() {
            return this == LEFT_RIGHT ? 1f : -1f;
        }
    }

    private CanFlipAnimation() {
    }

    /**
     * Flips the animator `times` times, each flip taking `duration` ms, starting after `delay` ms.
     */
    public static void flipRepeat(final int times, final ViewAnimator viewAnimator, final FlipDirection direction,
                                  final long duration, final Interpolator interpolator, long delay) {
        if (times <= 0 || viewAnimator == null || viewAnimator.getChildCount() == 0) {
            return;
        }
        final View out = viewAnimator.getCurrentView();
        ObjectAnimator turnAway = ObjectAnimator.ofFloat(out, View.ROTATION_Y, 0f, 90f * direction.sign());
        turnAway.setDuration(duration / 2);
        turnAway.setStartDelay(delay);
        if (interpolator != null) {
            turnAway.setInterpolator(interpolator);
        }
        turnAway.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                out.setRotationY(0f);
                viewAnimator.showNext();
                View in = viewAnimator.getCurrentView();
                ObjectAnimator turnIn = ObjectAnimator.ofFloat(in, View.ROTATION_Y, -90f * direction.sign(), 0f);
                turnIn.setDuration(duration / 2);
                if (interpolator != null) {
                    turnIn.setInterpolator(interpolator);
                }
                turnIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        flipRepeat(times - 1, viewAnimator, direction, duration, interpolator, 0);
                    }
                });
                turnIn.start();
            }
        });
        turnAway.start();
    }
}
