/*
 * Swings a view's rotation through 10, −10, 6, −6, 3 and −3 degrees back to 0, a shake that
 * shrinks to rest.
 */
package animation;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 动画效果：围绕中心点左右摇摆旋转
 */
public class RotateAnimator extends BaseAnimator {


    /**
     * 子类实现各个动画元素的集合
     */
    @Override
    public void initAnimators(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotation", 0,10, -10, 6, -6, 3, -3,0)
        );
    }


}
