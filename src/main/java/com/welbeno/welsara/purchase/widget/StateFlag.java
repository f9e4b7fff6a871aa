/*
 * A runtime-retained annotation whose int constants name the states of the floating wallpaper
 * thumb and mark its state field.
 */
package com.welbeno.welsara.purchase.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StateFlag {
    // 元始状态
    int STATE_IDLE = 0;
    // 显示状态
    int STATE_SHOWN = 1;
    // 缩小状态
    int STATE_COLLAPSED = 2;
    // 隐藏状态
    int STATE_CLOSED = 3;
}
