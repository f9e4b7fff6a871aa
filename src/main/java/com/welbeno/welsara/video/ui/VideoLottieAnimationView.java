package com.welbeno.welsara.video.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;

public class VideoLottieAnimationView extends LottieAnimationView {
    public VideoLottieAnimationView(Context context) {
        super(context);
    }

    public VideoLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ties the animation to visibility. Showing calls playAnimation() only when isAnimating() is false, and first forces
     * software rendering below Android O on hardware-accelerated views. Hiding calls pauseAnimation() only when
     * isAnimating() is true.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (!isAnimating()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && isHardwareAccelerated()) {
                    setRenderMode(RenderMode.SOFTWARE);
                }
                super.playAnimation();
            }
        } else {
            if (isAnimating()) {
                super.pauseAnimation();
            }
        }
    }

    @Override
    public void playAnimation() {
        super.playAnimation();
    }
}
