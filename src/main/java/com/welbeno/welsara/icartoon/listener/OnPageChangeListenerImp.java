package com.welbeno.welsara.icartoon.listener;

/**
 * TODO
 */
public interface OnPageChangeListenerImp {
}
