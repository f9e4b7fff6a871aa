package com.zenvorix.danmaku.helper;

/**
 * Settings that CompositeDanmakuHelper forwards to the special scroller only.
 */
public interface SpecialSettings {
    /**
     * 高级弹幕的初次展示索引
     * @param index 展示索引
     * @return 链式
     */
    SpecialSettings setSpecialIndex(int index);

    /**
     * 高级弹幕的渲染时长
     * @param millis 时间
     * @return 链式
     */
    SpecialSettings setSpecialDuration(long millis);

}
