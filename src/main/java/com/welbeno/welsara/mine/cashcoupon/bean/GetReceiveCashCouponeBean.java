/*
 * Wraps the coupon list parsed from the vip_voucher_arr field.
 */
package com.welbeno.welsara.mine.cashcoupon.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GetReceiveCashCouponeBean {
    public List<CashCouponBean> vip_voucher_arr;
}
