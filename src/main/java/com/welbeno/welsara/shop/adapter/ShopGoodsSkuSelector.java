/*
 * Tracks a chosen quantity for one SKU and a selected position that starts at -1. increaseCount
 * and decreaseCount each step the count by one. The count is clamped to maxCount or to a minimum
 * the caller gives, and the return value reports whether the step hit that bound. setCount
 * bypasses both bounds.
 */
package com.welbeno.welsara.shop.adapter;

import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;

import java.io.Serializable;

public class ShopGoodsSkuSelector implements Serializable {
    private static final long SERIAL_VERSION_UID = 7628617339894677624L;

    private static final int DEFAULT_MAX_COUNT = 9;

    private ShopGoodsInfoBean.GoodsSKU goodsSKU;

    private int maxCount;

    private int count;

    /**
     * Stays -1 until setSelectedPosition is called.
     */
    private int selectedPosition = -1;


    public ShopGoodsSkuSelector(ShopGoodsInfoBean.GoodsSKU goodsSKU) {
        this.goodsSKU = goodsSKU;
        this.maxCount = DEFAULT_MAX_COUNT;
        this.count = 0;
    }

    /**
     * Example: count 1 with minCount 1 steps to 0, is clamped back to 1 and returns true. Count 3
     * steps to 2 and returns false.
     */
    public boolean decreaseCount(int minCount) {
        count--;
        if (count < minCount) {
            count = minCount;
            return true;
        }
        return false;
    }

    /**
     * Example with maxCount 9: count 9 becomes 10, is clamped back to 9 and true is returned.
     */
    public boolean increaseCount() {
        count++;
        if (count > maxCount) {
            count = maxCount;
            return true;
        }
        return false;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void reset() {
        count = 0;
    }

    public ShopGoodsInfoBean.GoodsSKU getGoodsSKU() {
        return goodsSKU;
    }

    /**
     * Always 9, even after setMaxCount has changed maxCount.
     */
    public int getDefaultMaxCount() {
        return DEFAULT_MAX_COUNT;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getCount() {
        return count;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setGoodsSKU(ShopGoodsInfoBean.GoodsSKU goodsSKU) {
        this.goodsSKU = goodsSKU;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
