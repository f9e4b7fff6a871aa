package com.welbeno.welsara.homechannel.component;

/**
 * 拖拽的回调
 */
public interface ItemSelectionCallback {
    //在手指按住一个item的时候
    void onItemSelected();
    //手指松开，绘制结束
    void onItemClear();
}
