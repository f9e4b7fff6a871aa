package com.welbeno.welsara.icartoon.view.collapsing;

import android.animation.Animator;
import android.view.View;

/**
 * Fade animations for views that come and go.
 */
public class ViewAnimHelper {
    private static final long DURATION = 300L;

    /**
     * Fades the view in.
     */
    public static void startShowAnimation(View view, Animator.AnimatorListener listener) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(DURATION).setListener(listener).start();
    }

    /**
     * Fades the view out; the listener hears when it is gone.
     */
    public static void startHideAnimation(View view, Animator.AnimatorListener listener) {
        view.animate().alpha(0f).setDuration(DURATION).setListener(listener).start();
    }
}
