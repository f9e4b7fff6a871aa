/*
 * Wraps the user's coupon list parsed from the user_vip_voucher_arr field.
 */
package com.welbeno.welsara.mine.cashcoupon.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CashCouponeListBean {
    public List<CashCouponBean> user_vip_voucher_arr;

}
