/*
 * Holds one voucher offer bought with diamonds. Amounts are integer cents, valid_time marks the
 * end of validity, and own uses 0 or 1 to show whether the user holds it.
 */
package com.welbeno.welsara.mine.cashcoupon.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 钻石开通vip代金券
 */
@Keep
public class DiamondCashCouponBean implements Serializable {
    /**
     * A fixed value keeps serialized instances readable after changes to this class.
     */
    private static final long serialVersionUID = 4196978675374828312L;

    /**
     * 代金券ID
     */
    public int voucher_id;
    /**
     * 使用说明
     */
    public String instructions;
    /**
     * 满多少元使用（单位：分）
     */
    public int total_price;
    /**
     * 抵扣金额（单位：分）
     */
    public int sub_price;
    /**
     * 有效截止日
     */
    public long valid_time;
    /**
     * 用户是否拥有该代金券（0-否，1-是）
     */
    public int own;
}
