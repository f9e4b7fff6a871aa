package anim;

import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;

/**
 * Told when the animation of a ling fu (charm) has ended.
 */
public interface LingFuAnimCallback {
    /** Hands the end of the animation to onConsumed, where the charm's count is lowered. */
    default void onAnimEnd(LingFuInfo lingFuInfo) {
        onConsumed(lingFuInfo);
    }

    void onConsumed(LingFuInfo lingFuInfo);
}
