/*
 * A RelativeLayout that floats images upward along curved paths. addLove adds an ImageView at the
 * bottom centre and starts a 250 ms fade and scale-in. A 1500 ms flight to the top edge follows,
 * along a path built from two random control points inside the size stored by onMeasure. When a
 * flight ends the image is removed, and the finish listener learns whether any remain. clearLoves
 * stops and removes all of them.
 */
package com.cytatro.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import java.util.Random;

import animation.BezierPointEvaluator;

public class LoveBezierView extends RelativeLayout {

    private int parentWidth;
    private int parentHeight;
    /**
     * Size of the first image, read once after layout by setLoveSize; 0 until then.
     */
    private int loveWidth;
    private int loveHeight;

    private Random random;
    private Interpolator[] interpolators;
    /**
     * Replaced by each createLoveAnimator call, so each animator gets its own PointF objects.
     */
    private PointF startPoint;
    private PointF controlPoint1;
    private PointF controlPoint2;
    private PointF endPoint;

    public LoveBezierView(Context context) {
        this(context, null);
    }

    /**
     * The spec sizes become the area the paths are placed in.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    private OnAnimatorFinishListener finishListener;

    public LoveBezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private ValueAnimator createLoveAnimator(final ImageView image) {
        // Starts centred at the bottom. For a 1080 by 1920 view and an 80 by 100 image, x = 500
        // and y = 1820.
        startPoint = new PointF((parentWidth - loveWidth)/2, parentHeight-loveHeight);
        // nextInt(bound) returns 0 up to bound - 1 and throws for a bound of 0 or less. The view
        // must therefore be measured wider than the image and at least 2 tall first.
        controlPoint1 = new PointF(random.nextInt(parentWidth), random.nextInt(parentHeight/2));
        // The first control point lies in the top half and this one in the bottom half. The end
        // point is at a random x on the top edge.
        controlPoint2 = new PointF(random.nextInt(parentWidth), random.nextInt(parentHeight/2)+(parentHeight/2));
        endPoint = new PointF(random.nextInt(parentWidth - loveWidth), 0);

        ValueAnimator animator = ObjectAnimator.ofObject(new BezierPointEvaluator(controlPoint1,controlPoint2),startPoint,endPoint);
        animator.setInterpolator(interpolators[1]);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                image.setX(pointF.x);
                image.setY(pointF.y);
                // Fraction 0 gives alpha and scale 1.3, 0.5 gives 0.8, and 1 gives 0.3, so the
                // image shrinks and fades as it rises.
                float time = animation.getAnimatedFraction();
                image.setAlpha(1- time + 0.3f);
                image.setScaleY(1- time + 0.3f);
                image.setScaleX(1- time + 0.3f);
            }
        });
        return animator;
    }

    private void init() {
        random = new Random();
        interpolators = new Interpolator[4];
        interpolators[0] = new AccelerateInterpolator();
        interpolators[1] = new AccelerateDecelerateInterpolator();
        interpolators[2] = new DecelerateInterpolator();
        interpolators[3] = new LinearInterpolator();
    }

    private void startAnimation(final ImageView image) {
        // 组合动画
        AnimatorSet animatorSet = new AnimatorSet();

        //先淡入淡出，然后曲线运动
        AnimatorSet alphaScaleAnimSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(image, "alpha", 0.3f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(image, "scaleX", 0.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(image, "scaleY", 0.3f, 1f);
        alphaScaleAnimSet.playTogether(alpha, scaleX, scaleY);
        alphaScaleAnimSet.setDuration(250);
        // Plays the 250 ms scale-in to full size first, then the flight.
        animatorSet.playSequentially(alphaScaleAnimSet, createLoveAnimator(image));
        // The tag lets clearLoves find and cancel this set.
        image.setTag(animatorSet);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(image);
                if (finishListener != null) {
                    // Counted after the removal, so true means the last image has finished.
                    finishListener.onFinish(getChildCount() == 0);
                }
            }
        });
    }

    private void setLoveSize(final ImageView image) {
        if (image == null) {
            return;
        }
        // Only the first image is measured. post runs after that image is laid out, so a path
        // built before then uses 0 for the image size.
        if (loveWidth == 0) {
            image.post(new Runnable() {
                @Override
                public void run() {
                    if (null != image) {
                        loveWidth = image.getWidth();
                        loveHeight = image.getHeight();
                    }
                }
            });
        }
    }

    public void addLove(@DrawableRes int loveDrawableId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(loveDrawableId);
        setLoveSize(imageView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Bottom centre matches the start point of the path.
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_HORIZONTAL);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        startAnimation(imageView);
    }

    public void clearLoves() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != null && child.getAnimation() != null) {
                    child.getAnimation().cancel();
                }
                if (child != null && child.getTag() instanceof Animator) {
                    Animator running = (Animator) child.getTag();
                    // Listeners are removed before cancelling, so the end callback neither removes
                    // views during this loop nor reports to the finish listener.
                    running.removeAllListeners();
                    running.cancel();
                }
            }
            removeAllViews();
        }
    }

    public void setOnAnimatorListener(OnAnimatorFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface OnAnimatorFinishListener {
        void onFinish(boolean isEmpty);
    }
}
