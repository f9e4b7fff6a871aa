package com.welbeno.welsara.mine.base.component;

/**
 * 入口上的红点被用户点掉时回调
 */
public interface OnRedPointDisappearListener {
    void onRedPointDisappear();
}
