/*
 * Base ViewPager page transformer: each callback resets the page's rotation, scale, pivot and
 * translation, then runs the subclass effect and finally an optional extra step, so effects never
 * pile up between frames. The fade and fixed-translation hooks steer the reset.
 */
package com.welbeno.welsara.icartoon.view.preview.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.view.ViewHelper;

public abstract class ABaseTransformer implements ViewPager.PageTransformer {
    protected boolean isFadeEnabled() {
        return true;
    }

    protected boolean isTranslationFixed() {
        return false;
    }

    protected void transformExtra(View page, float position) {
    }

    protected abstract void transformView(View page, float position);

    protected void applyBaseTransform(View page, float position) {
        float width = page.getWidth();
        ViewHelper.setRotationX(page, 0.0f);
        ViewHelper.setRotationY(page, 0.0f);
        ViewHelper.setRotation(page, 0.0f);
        ViewHelper.setScaleX(page, 1.0f);
        ViewHelper.setScaleY(page, 1.0f);
        ViewHelper.setPivotX(page, 0.0f);
        ViewHelper.setPivotY(page, 0.0f);
        ViewHelper.setTranslationY(page, 0.0f);
        // Unless fixed, -width*position cancels the pager's slide and pins the page in place;
        // width 1080 at position 0.5 gives -540.
        ViewHelper.setTranslationX(page, isTranslationFixed() ? 0.0f : (-width) * position);
        if (isFadeEnabled()) {
            // Only pages at or beyond ±1, fully off screen, turn transparent.
            ViewHelper.setAlpha(page, ((position <= -1.0f) || (position >= 1.0f)) ? 0.0f : 1.0f);
            page.setEnabled(false);
            return;
        }
        page.setEnabled(true);
        ViewHelper.setAlpha(page, 1.0f);
    }

    @Override
    public void transformPage(View page, float position) {
        applyBaseTransform(page, position);
        transformView(page, position);
        transformExtra(page, position);
    }

    /**
     * Gives the larger value, clamping value to at least limit.
     */
    protected static float max(float value, float limit) {
        return value < limit ? limit : value;
    }
}
