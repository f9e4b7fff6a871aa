/*
 * Scales a view in on both axes, looping every 1250 ms. A piecewise interpolator shapes the curve,
 * and the bounce option makes the view start from zero size.
 */
package animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * 动画效果：100%缩放从0位置开始动画
 */
public class BounceScaleAnimator extends BaseAnimator {

    public static boolean isBounce(BounceScaleAnimator target) {
        return target.bounce;
    }

    private boolean bounce;

    public BounceScaleAnimator(boolean bounce) {
        this.bounce = bounce;
        setDuration(1250);
        setRepeatCount(ObjectAnimator.INFINITE);
        setRepeatMode(ObjectAnimator.RESTART);
    }

    @Override
    public void initAnimators(View target) {
        // With 0 to 1 as the range, each interpolated value is the scale itself, so values above 1
        // overshoot full size.
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 0, 1));
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // With bounce, the scale holds at 0 until 0.24 and then grows to about 1.1 at 0.48
                // (0.24 × 4.583). Without it, the scale stays near 1 and reaches only about 1.01.
                if (input < 0.24) {
                    return isBounce(BounceScaleAnimator.this) ? 0 : 1;
                } else if (0.24 <= input && input < 0.48) {
                    return isBounce(BounceScaleAnimator.this) ? (input - 0.24f) * 4.583f : (input - 0.24f) * 0.042f + 1;
                } else if (input >= 0.48 && input < 0.664f) {
                    // Both modes share the settling wobble: 1.1 falls to 0.93 at 0.664, rises to
                    // 1.04 at 0.8, drops to 0.955 at 0.88 and ends at 1.0.
                    return (0.48f - input) * 0.924f + 1.1f;
                } else if (input >= 0.664f && input < 0.8f) {
                    return (input - 0.664f) * 0.81f + 0.93f;
                } else if (input >= 0.8f && input < 0.88f) {
                    return (0.8f - input) * 1.06f + 1.04f;
                } else if (input >= 0.85f && input <= 1f) {
                    return (input - 0.85f) * 0.3f + 0.955f;
                } else {
                    return input;
                }
            }
        });


    }


}
