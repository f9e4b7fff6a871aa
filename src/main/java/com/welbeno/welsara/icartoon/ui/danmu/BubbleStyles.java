/*
 * Declares twelve constant string keys, style_bubble_1 through style_bubble_12, each value
 * matching its constant name in lower case, used as codes that name bubble styles for danmu.
 */
package com.welbeno.welsara.icartoon.ui.danmu;

/**
 * 气泡样式码
 */

public interface BubbleStyles {
    String STYLE_BUBBLE_1 = "style_bubble_1";
    String STYLE_BUBBLE_2 = "style_bubble_2";
    String STYLE_BUBBLE_3 = "style_bubble_3";
    String STYLE_BUBBLE_4 = "style_bubble_4";
    String STYLE_BUBBLE_5 = "style_bubble_5";
    String STYLE_BUBBLE_6 = "style_bubble_6";
    String STYLE_BUBBLE_7 = "style_bubble_7";
    String STYLE_BUBBLE_8 = "style_bubble_8";
    String STYLE_BUBBLE_9 = "style_bubble_9";
    String STYLE_BUBBLE_10 = "style_bubble_10";
    String STYLE_BUBBLE_11 = "style_bubble_11";
    String STYLE_BUBBLE_12 = "style_bubble_12";
}
