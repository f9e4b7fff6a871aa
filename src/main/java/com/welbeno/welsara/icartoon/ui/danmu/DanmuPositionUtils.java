/*
 * Turns bubble widths into horizontal positions, expressed as fractions of a 360dp reference
 * width, and also offers a 2xx status check. adjustX moves a given position left until the bubble
 * plus a 50dp margin fits. randomPosition picks a random start that leaves 62dp spare.
 */
package com.welbeno.welsara.icartoon.ui.danmu;

import java.util.Random;

import com.welbeno.welsara.icartoon.utils.screen.ScreenUtils;

/**
 * description:位置辅助整理
 */
public class DanmuPositionUtils {

    private static final float REFERENCE_WIDTH_DP = 360.0f;
    public static final int ITEM_MARGIN = 50;

    /**
     * True for 200 through 299; 300 is excluded.
     */
    public static boolean isSuccessCode(int i) {
        return i >= 200 && i < 300;
    }

    public static float adjustX(float originX, float width) {
        float itemWidth = width + ScreenUtils.dp2px(ITEM_MARGIN);
        float refWidth = ScreenUtils.dp2px(REFERENCE_WIDTH_DP);
        // Free pixels to the right of the start point. Example with a reference width of 1080 px
        // and an itemWidth of 300 px: originX 0.9 leaves 108 px, which is 192 short, so the result
        // is 0.9 - 192/1080 ≈ 0.722.
        float endX = (1 - originX) * refWidth;
        if (endX > itemWidth) {
            // 右侧空间足够，不需要调整
            return originX;
        }
        float needReduceX = itemWidth - endX;
        return originX - needReduceX / refWidth;
    }

    public static float randomPosition(float width) {
        Random random = new Random();
        float itemWidth = width + ScreenUtils.dp2px(62.0f);
        float refWidth = ScreenUtils.dp2px(REFERENCE_WIDTH_DP);
        int range = (int) (refWidth - itemWidth);
        // A bubble as wide as the reference or wider is pinned near the left edge.
        if (range <= 0) {
            return 0.01f;
        }
        // nextInt(range) lies in 0..range-1, so the fraction stays below 1; a draw of 0 becomes
        // 0.01.
        float result = random.nextInt(range) / refWidth;
        if (result <= 0) {
            result = 0.01f;
        }else if (result >=1){
            result = 0.5f;
        }
        return result;
    }
}
