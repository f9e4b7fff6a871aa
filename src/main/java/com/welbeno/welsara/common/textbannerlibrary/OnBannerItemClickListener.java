/*
 * Receives the displayed string and its index in the banner's data list.
 */
package com.welbeno.welsara.common.textbannerlibrary;

/**
 * 点击文字轮播当前条目时回调
 */
public interface OnBannerItemClickListener {
    void onItemClick(String text, int position);
}
