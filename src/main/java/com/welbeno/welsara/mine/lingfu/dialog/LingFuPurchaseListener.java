/*
 * Callbacks through which LingFuPurchaseDialog hands the chosen item back to buy it or use it.
 */
package com.welbeno.welsara.mine.lingfu.dialog;

import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;

public interface LingFuPurchaseListener {
    /**
     * 用福分兑换
     */
    void buyByLuckValue(LingFuInfo lingFuInfo);

    /**
     * 用星币兑换
     */
    void buyByStarCoin(LingFuInfo lingFuInfo);

    /**
     * 立即使用
     */
    void useNow(LingFuInfo lingFuInfo, int couponAreaId);
}
