/*
 * Gemstone package as delivered by the goods list, with an optional coupon info whose current
 * coupon lowers the amount to pay.
 */
package com.welbeno.welsara.recharge.bean;

import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;

import java.io.Serializable;

public class GemstoneGoods implements Serializable {

    private static final long serialVersionUID = 5337142104515620360L;

    public int id;
    /**
     * Currency symbol shown with the price; it holds the yuan sign until it is overwritten.
     */
    public String symbol = "¥";
    public int price;
    public int gold;
    public int diamonds;
    public String area;
    public int status;
    //左上角角标
    public String upper_left_tips;
    //中间角标
    public String middle_tips;
    public String extra;
    public int coin;
    private String discount_price_hint;
    private GemstoneCashCouponInfo itemGemstoneCashCouponInfo;

    /**
     * Returns the current coupon's sub_price, or 0 when no coupon info is attached or no coupon is
     * selected.
     */
    public int getCurrentCashCouponPrice() {
        if (itemGemstoneCashCouponInfo != null) {
            CashCouponBean cashCouponBean = itemGemstoneCashCouponInfo.getCurrentCouponBean();
            if (cashCouponBean != null) {
                return cashCouponBean.sub_price;
            }
        }
        return 0;
    }

    public String getDiscount_price_hint() {
        return discount_price_hint;
    }

    public GemstoneCashCouponInfo getItemGemstoneCashCouponInfo() {
        return itemGemstoneCashCouponInfo;
    }

    /**
     * Price minus the current coupon's deduction. For example, price 30 with a sub_price 5 coupon
     * gives 25, and price 30 with no coupon gives 30.
     */
    public int getPayPrice() {
        return price - getCurrentCashCouponPrice();
    }

    public void setDiscount_price_hint(String discount_price_hint) {
        this.discount_price_hint = discount_price_hint;
    }

    public void setItemGemstoneCashCouponInfo(GemstoneCashCouponInfo itemGemstoneCashCouponInfo) {
        this.itemGemstoneCashCouponInfo = itemGemstoneCashCouponInfo;
    }
}
