package com.welbeno.welsara.mine.accountrecord;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 账号记录的记录详情类型定义
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AccountRecordType {

    /**
     * 星币
     */
    String STAR_COIN = "starCoin";
    /**
     * 金币
     */
    String GOLD_COIN = "goldCoin";
    /**
     * vip
     */
    String VIP = "vip";
    /**
     * 先占票
     */
    String PREEMPTIVE_TICKET = "preemptiveTicket";
    /**
     * 现金券
     */
    String CASH_COUPON = "cashCoupon";
    /**
     * 追更卡
     */
    String CHASE_UPDATE_CARD = "chaseUpdateCard";
    /**
     * 宝石
     */
    String GEMSTONE = "gemstone";
    /**
     * 折扣卡
     */
    String DISCOUNT_CARD = "discountCard";
    /**
     * 月票
     */
    String MONTH_TICKET = "monthTicket";
    /**
     * 体验劵
     */
    String READ_VOUCHER = "readVoucher";

    // 与 READ_VOUCHER 取值相同
    String READ_VOUCHER_ALIAS = "readVoucher";
}
