/*
 * position is the ViewFlipper's displayed child index, which matches the data list index.
 */
package com.welbeno.welsara.common.textbannerlibrary;

/**
 * 文字轮播切换到新一条时回调
 */
public interface OnBannerItemChangeListener {
    void onItemChanged(int position);
}
