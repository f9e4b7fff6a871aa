/*
 * Wraps one AnimatorSet that subclasses fill with their animators. A caller runs playOn(target),
 * which resets the view and lets the subclass add animators, and then startAnimation. Duration,
 * repeat count and repeat mode are held in fields and applied only when the set starts.
 * Interpolator, start delay and listeners go straight to the current set.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 动画系类：表示动画的抽象
 */
public abstract class BaseAnimator {

    /**
     * 动画时长
     */
    public final static long DEFAULT_DURATION = 1000;

    /**
     * In milliseconds. It is applied to the whole set, and so to every child animator, at start.
     */
    private long duration = DEFAULT_DURATION;
    /**
     * Zero plays each child once; ObjectAnimator.INFINITE loops forever.
     */
    private int repeatCount = 0;
    private int repeatMode = ValueAnimator.RESTART;
    private AnimatorSet animatorSet;

    public BaseAnimator() {
        animatorSet = new AnimatorSet();
    }

    public BaseAnimator setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseAnimator addListener(Animator.AnimatorListener listener) {
        animatorSet.addListener(listener);
        return this;
    }

    public BaseAnimator setInterpolator(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    /**
     * 开启对象动画
     */
    public void startAnimation() {
        startAnimators();
    }

    public abstract void initAnimators(View target);

    public BaseAnimator setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public BaseAnimator setStartDelay(long delay) {
        getAnimatorSet().setStartDelay(delay);
        return this;
    }

    public void cancel() {
        animatorSet.cancel();
    }

    public void removeListener(Animator.AnimatorListener listener) {
        animatorSet.removeListener(listener);
    }

    public void resetView(View target) {
        if (target != null) {
            // Returning every transform to neutral makes the new animators start from the view's
            // normal state rather than from where an earlier run left it.
            target.setAlpha(1);
            target.setScaleX(1);
            target.setScaleY(1);
            target.setTranslationX(0);
            target.setTranslationY(0);
            target.setRotation(0);
            target.setRotationY(0);
            target.setRotationX(0);
        }
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    /**
     * 开启时间动画设置
     * @param target
     * @return
     */
    public BaseAnimator playOn(View target) {
        resetView(target);
        initAnimators(target);
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public long getStartDelay() {
        return animatorSet.getStartDelay();
    }

    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    public boolean isStarted() {
        return animatorSet.isStarted();
    }

    public void removeAllListeners() {
        animatorSet.removeAllListeners();
    }

    /**
     * 拷贝动画集合并重新开始
     */
    public void copy(){
        // Later cancel(), isRunning() and listener calls act on the clone. The previous set is
        // cancelled here.
        AnimatorSet previous = animatorSet;
        animatorSet = animatorSet.clone();
        previous.cancel();
        // Repeat and duration settings are re-applied to the clone's children before it starts.
        startAnimators();
    }

    /**
     * 开始设置目标动画
     */
    public void startAnimators() {
        // The set has no repeat of its own, so repeat settings are pushed onto each ValueAnimator
        // child, which includes ObjectAnimator.
        for (Animator animator : animatorSet.getChildAnimations()) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(repeatCount);
                ((ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }
        // Setting the set's duration overrides each child's duration, so subclasses need not set
        // their own.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

}
