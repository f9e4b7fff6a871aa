package com.welbeno.welsara.icartoon.utils;

import android.view.View;

/**
 * Small visual effects on views.
 */
public class ViewEffectUtils {

    /**
     * A short press-in of the clicked view.
     */
    public static void performClickEffect(final View view) {
        if (view == null) {
            return;
        }
        view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(80)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(80).start())
                .start();
    }
}
