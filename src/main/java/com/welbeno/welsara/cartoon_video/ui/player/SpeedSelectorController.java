/*
 * Lazily inflates a speed selector from a ViewStub and slides it in from the right, or out to the
 * right, with 500 ms translate animations. The selector field stays null until the first
 * showSpeedSelector call, so hideSpeedSelector does nothing before then.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.IdRes;

import com.cytatro.utils.ViewStubUtils;

public class SpeedSelectorController {

    private ViewStub selectorStub;
    private ComicCartoonSpeedSelector speedSelector;
    private View rootView;

    public SpeedSelectorController(View rootView, ViewStub selectorStub) {
        this.selectorStub = selectorStub;
        this.rootView = rootView;
    }

    /**
     * Moves the view from its own position to one full width to the right (x from 0 to +1 of its
     * width). Visibility is set to GONE right after the animation starts.
     */
    private TranslateAnimation createHideAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0F, Animation.RELATIVE_TO_SELF, +1f,
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * The reverse of the hide animation: it starts one width to the right and ends at x offset 0.
     */
    private TranslateAnimation createShowAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                1f, Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * Inflates only once. On later calls the selector found earlier is kept and viewId is not
     * looked up again.
     */
    private void inflateSpeedSelector(@IdRes int viewId) {
        if (ViewStubUtils.isInflated(selectorStub)) {
            return;
        }
        selectorStub.inflate();
        speedSelector = rootView.findViewById(viewId);
    }

    public void hideSpeedSelector() {
        if (speedSelector != null && View.GONE != speedSelector.getVisibility()) {
            speedSelector.startAnimation(createHideAnimation());
            speedSelector.setVisibility(View.GONE);
        }
    }

    /**
     * The speed and listener are bound only when the selector was not already visible, so calling
     * this while it is shown keeps the earlier binding.
     */
    public void showSpeedSelector(@IdRes int viewId, int speed,
            ComicCartoonSpeedSelector.OnSpeedSelectedListener speedSelectedListener) {
        inflateSpeedSelector(viewId);
        if (speedSelector != null && speedSelector.getVisibility() != View.VISIBLE) {
            speedSelector.startAnimation(createShowAnimation());
            speedSelector.setVisibility(View.VISIBLE);
            speedSelector.bindSpeed(speedSelectedListener, speed);
        }
    }
}
