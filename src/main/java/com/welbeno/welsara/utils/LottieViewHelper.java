/*
 * Starts or resumes a Lottie animation view. Below Android O, a hardware-accelerated view is first
 * switched to software rendering, and every method makes the view visible. startAnimation and
 * resumeAnimation both call resumeAnimation, while playIfNotPlaying calls playAnimation only when
 * the view is not already animating. Null views are ignored.
 */
package com.welbeno.welsara.utils;

import android.os.Build;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;

public class LottieViewHelper {

    public static void startAnimation(LottieAnimationView animationView) {
        if (animationView == null) {
            return;
        }
        // The switch is made only below API level O and only for a view that is currently hardware
        // accelerated.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O && animationView.isHardwareAccelerated()) {
            animationView.setRenderMode(RenderMode.SOFTWARE);
        }
        animationView.setVisibility(View.VISIBLE);
        animationView.resumeAnimation();
    }

    public static void resumeAnimation(LottieAnimationView animationView) {
        if (animationView == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O && animationView.isHardwareAccelerated()) {
            animationView.setRenderMode(RenderMode.SOFTWARE);
        }
        animationView.setVisibility(View.VISIBLE);
        animationView.resumeAnimation();
    }

    public static void playIfNotPlaying(LottieAnimationView animationView) {
        if (animationView == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O && animationView.isHardwareAccelerated()) {
            animationView.setRenderMode(RenderMode.SOFTWARE);
        }
        animationView.setVisibility(View.VISIBLE);
        // Skips playAnimation while the animation is running, so it is not started again in the
        // middle of playback.
        if (!animationView.isAnimating()) {
            animationView.playAnimation();
        }
    }

}
