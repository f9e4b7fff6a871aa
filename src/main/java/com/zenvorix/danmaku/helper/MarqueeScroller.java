/*
 * Places each new marquee danmaku after the one before it. It starts at the view's right edge, or
 * at the last danmaku's end when that reaches further, plus its own offset.
 */
package com.zenvorix.danmaku.helper;

import com.zenvorix.danmaku.model.BaseDanmaku;

public class MarqueeScroller extends MarqueeBaseScroller{
    @Override
    protected void placeMarquee(BaseDanmaku dm, BaseDanmaku last, int width, int height) {
        float left = width;
        // For example, with width 1080 and a last danmaku at scrollX 1000 with width 200, left
        // becomes 1200 before the offset is added.
        if(last != null && last.getScrollX() + last.getWidth() > left){
            left = last.getScrollX() + last.getWidth();
        }
        dm.setScrollX(left + dm.getOffset()).setOriginScrollX(left + dm.getOffset());
    }
}
