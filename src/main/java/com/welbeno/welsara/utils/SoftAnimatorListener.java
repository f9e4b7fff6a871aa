/*
 * Wraps an AnimatorListener in a SoftReference and forwards each callback to it while it is still
 * reachable. Once the garbage collector clears the reference, each callback does nothing, so the
 * animation does not keep the wrapped listener alive. Callers that need the callbacks must keep
 * their own strong reference to the listener.
 */
package com.welbeno.welsara.utils;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;

import java.lang.ref.SoftReference;

/**
 * @description: 避免引起内存泄漏
 */

public class SoftAnimatorListener implements Animator.AnimatorListener {

    /**
     * Public and non-final, so outside code can read or replace it; getListener reads it on every
     * callback.
     */
    public SoftReference<Animator.AnimatorListener> reference;

    public SoftAnimatorListener(Animator.AnimatorListener listener) {
        reference = new SoftReference<>(listener);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Animator.AnimatorListener listener = getListener();
        if (listener != null) {
            listener.onAnimationCancel(animator);
        }
    }

    /**
     * This API 26 overload carries the reverse flag. Overriding it makes the wrapped listener's
     * own version of this overload run, rather than the default that falls back to the
     * one-argument form.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onAnimationEnd(Animator animator, boolean isReverse) {
        Animator.AnimatorListener listener = getListener();
        if (listener != null) {
            listener.onAnimationEnd(animator, isReverse);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Animator.AnimatorListener listener = getListener();
        if (listener != null) {
            listener.onAnimationRepeat(animator);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onAnimationStart(Animator animator, boolean isReverse) {
        Animator.AnimatorListener listener = getListener();
        if (listener != null) {
            listener.onAnimationStart(animator, isReverse);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Animator.AnimatorListener listener = getListener();
        if (listener != null) {
            listener.onAnimationEnd(animator);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Animator.AnimatorListener listener = getListener();
        if (listener != null) {
            listener.onAnimationStart(animator);
        }
    }

    public static SoftAnimatorListener wrap(Animator.AnimatorListener listener) {
        return new SoftAnimatorListener(listener);
    }

    public Animator.AnimatorListener getListener() {
        // Returns null once the listener has been collected, which is why every callback checks
        // for null.
        return reference.get();
    }
}
