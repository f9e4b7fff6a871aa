/*
 * Callback that hands a wheel picker's newly selected item position to its listener.
 */
package com.welbeno.welsara.icartoon.view.pickerview;

/**
 * 滚轮选择监听
 */
public interface OnLoopItemSelectedListener {
    void onItemSelected(int item);
}
