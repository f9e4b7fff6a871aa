/*
 * Wraps a single coupon parsed from the user_vip_voucher field.
 */
package com.welbeno.welsara.mine.cashcoupon.bean;

import androidx.annotation.Keep;

@Keep
public class GetCashCouponeBean {
    public CashCouponBean user_vip_voucher;
}
