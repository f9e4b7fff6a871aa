package anim;

import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;

/**
 * Told when the animation of a ling fu (charm) has ended.
 */
public interface LingFuAnimCallback {
    void onAnimEnd(LingFuInfo lingFuInfo);
}
