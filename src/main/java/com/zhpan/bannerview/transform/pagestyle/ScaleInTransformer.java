/*
 * Scales each pager page by its distance from the centre and shifts its horizontal pivot, so pages
 * beside the centred one shrink toward it. The base class runs the chained transformer first, so
 * the scale and pivot set here override any it set. Pages more than one page away stay at
 * minScale.
 */
package com.zhpan.bannerview.transform.pagestyle;

import android.annotation.TargetApi;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleInTransformer extends BasePageTransformer {
    // Default scale of pages outside the centre
    public static final float DEFAULT_MIN_SCALE = 0.85F;
    public static final float d = 0.999F;
    // Scale of pages outside the centre
    private float minScale = DEFAULT_MIN_SCALE;

    public ScaleInTransformer() {
    }

    public ScaleInTransformer(float minScale) {
        this(minScale, NonPageTransformer.INSTANCE);
    }

    public ScaleInTransformer(ViewPager.PageTransformer nextTransformer) {
        this(DEFAULT_MIN_SCALE, nextTransformer);
    }

    /**
     * A null nextTransformer is allowed, since the base class only calls a non-null chained
     * transformer.
     */
    public ScaleInTransformer(float minScale, ViewPager.PageTransformer nextTransformer) {
        this.minScale = minScale;
        this.chainedTransformer = nextTransformer;
    }

    @TargetApi(11)
    @Override
    public void pageTransform(View view, float position) {
        int width = view.getWidth();
        // Pivots use integer halves, so a height of 101 gives pivotY 50.
        view.setPivotY((float)(view.getHeight() / 2));
        view.setPivotX((float)(width / 2));
        if (position < -1.0F) {
            view.setScaleX(this.minScale);
            view.setScaleY(this.minScale);
            view.setPivotX((float)width);
        } else if (position <= 1.0F) {
            float result;
            if (position < 0.0F) {
                // Left of centre, scale grows linearly from minScale at -1 to 1 at 0. With minScale
                // 0.85, position -0.5 gives 0.5 * 0.15 + 0.85 = 0.925.
                result = (position + 1.0F) * (1.0F - this.minScale) + this.minScale;
                view.setScaleX(result);
                view.setScaleY(result);
                // The pivot moves from the centre at 0 to the right edge at -1, meeting the fixed
                // pivot used below -1; -0.5 gives width * 0.75.
                view.setPivotX((float)width * (0.5F + position * -0.5F));
            } else {
                result = (1.0F - position) * (1.0F - this.minScale) + this.minScale;
                view.setScaleX(result);
                view.setScaleY(result);
                // Mirrors the left side: position 0.5 with minScale 0.85 gives scale 0.925 and
                // pivot width * 0.25.
                view.setPivotX((float)width * (0.5F * (1.0F - position)));
            }
        } else {
            view.setPivotX(0.0F);
            view.setScaleX(this.minScale);
            view.setScaleY(this.minScale);
        }

    }
}
