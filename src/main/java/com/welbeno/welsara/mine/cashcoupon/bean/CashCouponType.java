/*
 * Int constants for target_type; CashCouponAdapter picks its tip text by them.
 */
package com.welbeno.welsara.mine.cashcoupon.bean;

public @interface CashCouponType {

    // 未知类型
    int TYPE_NONE = 0;

    /**
     * VIP优惠券
     */
    int TYPE_VIP_COUPON = 1;

    /**
     * 钻石充值的VIP代金券
     */
    int TYPE_DIAMOND_COUPON = 2;

}
