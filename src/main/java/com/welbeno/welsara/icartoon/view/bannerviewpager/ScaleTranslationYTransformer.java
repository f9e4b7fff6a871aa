/*
 * Page transformer that shrinks side pages to a configurable scale and pushes them down by a small
 * fraction of the page height. The pivot moves toward the edge facing the centre as a page slides
 * away, so neighbours stay close to the centred page. Pages beyond one step keep the final scale
 * and offset.
 */
package com.welbeno.welsara.icartoon.view.bannerviewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import annotations.NonNullParam;

/**
 * @Description : 上下放大切换特效
 */
public class ScaleTranslationYTransformer implements ViewPager2.PageTransformer {

    public static final float HALF_RATIO = 0.5f;

    public static final float DEFAULT_SCALE = 0.85f;

    /**
     * Scale applied to pages at or beyond ±1; the centred page is drawn at 1.
     */
    private float scale = DEFAULT_SCALE;

    public ScaleTranslationYTransformer() {
        this(DEFAULT_SCALE, null);
    }

    public ScaleTranslationYTransformer(float scale) {
        this(scale, null);
    }

    public ScaleTranslationYTransformer(ViewPager.PageTransformer delegate) {
        this(DEFAULT_SCALE, delegate);
    }

    public ScaleTranslationYTransformer(float scale, ViewPager.PageTransformer delegate) {
        this.scale = scale;
    }

    @Override
    public void transformPage(@NonNull @NonNullParam View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        float translationYValue = page.getHeight() * 0.037499994f;
        // The pivot is reset to the page centre on every call, since the branches below move
        // pivotX and the page view may be reused.
        page.setPivotY(pageHeight / 2);
        page.setPivotX(pageWidth / 2);
        // Far left pages scale about their right edge, toward the centre, and sit lowered by the
        // full offset.
        if (position < -1) {//滑动中间页时，左侧贴边处理
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setPivotX(pageWidth);
            page.setTranslationY(translationYValue);
        } else if (position <= 1) { // [-1,1]
            if (position <= 0) {
                // Both signs produce a downward offset of translationYValue × |position|, which is
                // zero at the centre and full at ±1.
                page.setTranslationY(-translationYValue * position);
            } else {
                page.setTranslationY(translationYValue * position);
            }
            if (position < 0) { //[-1,0)
                // With scale 0.85 and position −0.5 the factor is 0.5 × 0.15 + 0.85 = 0.925, and
                // the pivot is at 0.75 of the width; at −1 the pivot reaches the right edge.
                float scaleFactor = (1 + position) * (1 - scale) + scale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

                // x轴方向的缩放中心
                page.setPivotX(pageWidth * (HALF_RATIO + HALF_RATIO * -position));
            } else { //[0,1]
                float rate = (1 - position);
                float scaleFactor = rate * (1 - scale) + scale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

                // The pivot runs from the page centre at position 0 to the left edge at 1,
                // mirroring the left side.
                page.setPivotX(pageWidth * ((HALF_RATIO * rate)));
            }

        } else { // (1,+Infinity]
            //滑动中间页时，右侧贴边处理
            page.setPivotX(0);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationY(translationYValue);
        }
    }
}
