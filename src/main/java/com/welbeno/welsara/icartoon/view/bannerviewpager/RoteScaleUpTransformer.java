/*
 * Page transformer that rotates, scales and offsets pages by their distance from the centre,
 * giving a fan of tilted cards. Pages within one step follow a continuous formula. Pages one to
 * two steps out sit at the minimum scale, and pages farther out change scale again with distance.
 * The page's tv_name view fades as it leaves the centre.
 */
package com.welbeno.welsara.icartoon.view.bannerviewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.welbeno.welsara.R;

public class RoteScaleUpTransformer implements ViewPager2.PageTransformer {

    private static final float MAX_ROTATION = 15;
    //最小缩放比例
    private static final float MIN_SCALE = 0.6875f;
    //偏移比例
    private static final float OFFSET_RATIO = 0.6f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        final int pageWidth = page.getWidth();
        final float translationXValue = pageWidth * OFFSET_RATIO;
        //旋转
        float rotationNumber = position * MAX_ROTATION;
        page.setRotation(rotationNumber);
        // 缩放(x轴和y轴是一样的)
        float scaleCurrentToCenter = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
        // Equals MIN_SCALE at |position| = 2 and 0.5375 at 3, so pages beyond the edge pair keep
        // shrinking by 0.15 per step.
        float scaleCenterToLEFT = MIN_SCALE + (2 - Math.abs(position)) * 0.15f;
        //x轴方向的中心点偏移量
        float leftOffsetValue = translationXValue + translationXValue * 0.35f * (2 - Math.abs(position));
        // y轴方向的偏移量
        float translationYDown = page.getHeight() * 0.078125f;
        float translationYTop = -translationYDown;
        // Equals −translationYDown at |position| = 1, matching the middle band there, and
        // +translationYDown at |position| = 2.
        float translationYEdge = translationYTop - (1 - Math.abs(position)) * 2 * translationYDown;
        // Zero at |position| = 1, growing by translationYDown per step, so edge pages join the
        // middle band's x offset at ±1.
        float edgeOffset = translationYDown - (2 - Math.abs(position)) * translationYDown;

        View textView = page.findViewById(R.id.tv_name);
        // The label is fully opaque only for the centred page and fully transparent from
        // |position| ≥ 1 outward.
        float alpha = 1 - Math.min(1,Math.abs(position));
        if (textView != null) {
            textView.setAlpha(alpha);
        }

        scaleCenterToLEFT = sanitizeFloat(scaleCenterToLEFT);
        // For position in (−2, −1], scale stays at the minimum while x and y use the edge offsets.
        // For position ≤ −2, the growing offsets and shrinking scale take over.
        if (position < -1) {
            //左侧第二张（或更远）
            if (position < -2) {
                page.setScaleX(scaleCenterToLEFT);
                page.setScaleY(scaleCenterToLEFT);
                page.setTranslationX(-translationXValue * position - leftOffsetValue);
                page.setTranslationY(translationYTop * position );
            //左侧第一张
            } else {
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
                page.setTranslationX(-translationXValue * position + edgeOffset);
                page.setTranslationY(translationYEdge);
            }
        } else if(position <= 0){
            //中间页
                page.setScaleX(scaleCurrentToCenter);
                page.setScaleY(scaleCurrentToCenter);
                page.setTranslationX(-translationXValue * position);
                // Both halves of the middle band move the page up by translationYDown ×
                // |position|, so neighbours at ±1 sit one step higher than the centre.
                page.setTranslationY(translationYDown*position);
        }else if(position <= 1) {
            page.setScaleX(scaleCurrentToCenter);
            page.setScaleY(scaleCurrentToCenter);
            page.setTranslationX(-translationXValue * position);
            page.setTranslationY(translationYTop*position);
        } else if(position > 1){
            //右侧第二页或更远
            if (position > 2) {
                page.setScaleX(scaleCenterToLEFT);
                page.setScaleY(scaleCenterToLEFT);
                page.setTranslationX(-translationXValue * position + leftOffsetValue);
                page.setTranslationY(translationYDown * position );
            //右侧附近一页
            } else {
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
                page.setTranslationX(-translationXValue * position - edgeOffset);
                page.setTranslationY(translationYEdge);
            }
        }

    }
    /**
     * 溢出的float值替换为0或1，其余的值原样返回
     */
    private float sanitizeFloat(float value) {
        // Finite values pass through unchanged, positive and negative infinity become 1 and 0, and
        // NaN fails every comparison and reaches the final 0.
        if (value > -Float.MAX_VALUE && value < Float.MAX_VALUE) {
            return value;
        } else if (value <= -Float.MAX_VALUE) {
            return 0f;
        } else if (value >= Float.MAX_VALUE) {
            return 1F;
        }
        return 0f;
    }
}
