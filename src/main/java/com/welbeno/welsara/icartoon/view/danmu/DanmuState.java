package com.welbeno.welsara.icartoon.view.danmu;

/**
 * HOLD keeps redrawing without moving items; PAUSE and STOP draw nothing.
 */
public enum DanmuState {
    HOLD,//（中断状态）
    PAUSE,  //暂停状态
    RUNNING, //运行状态
    STOP; //停止状态
}
