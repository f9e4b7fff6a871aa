package com.zenvorix.danmaku.helper;

/**
 * 布局设置
 */
public interface LayoutSettings {
    /**
     * 设置弹幕各个层级的上下间隙
     * @param verticalGap 层级间隙
     * @return 链式
     */
    LayoutSettings setVerticalGap(float verticalGap);

    /**
     * 设置最大行数限制
     * @param maxLines 最大行
     * @return 链式
     */
    LayoutSettings setMaxLines(int maxLines);
}
