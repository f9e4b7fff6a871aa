/*
 * Holds a recharge order that has not yet been confirmed as finished, copied from a RechargeInfo
 * together with its order id and creation time. Besides the copied fields, it keeps a retry step
 * that getCheckTime turns into a growing wait before the next check. isItemUnvalid decides when
 * the record counts as expired.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import android.text.TextUtils;

import com.welbeno.pay.bean.RechargeInfo;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class UnfinishRechargeDbBean extends BaseModel {

    public static final String NAME = "UnfinishRechargeDbBean";

    /**
     * Marker id given to beans built by createFromRechargeResult; isNew reports whether id still
     * holds it.
     */
    private static final int NEW_BEAN_ID = -100;

    public long id;

    public String orderId = "";
    public int goods_id;
    public int type;
    public int price;
    public String extra;
    public int status;
    public String tips;
    public String desc;
    public String content;
    public String title;
    public int activity_id;
    public int reward_rule_id;
    public int gold;
    public int diamonds;
    public int give_common_reading_ticket_number;
    public long user_vip_voucher_id;
    public String pay_type;
    public String recharge_product_type;
    public String orderInfo;
    public int rechargeGoodsType;
    public int timeStepIndex;

    public long create_time;

    /**
     * Returns null when rechargeDone is null. The product id goes to goods_id, and id gets the
     * new-bean marker. timeStepIndex keeps its default, and create_time is stamped with the
     * current time for the expiry check.
     */
    public static UnfinishRechargeDbBean createFromRechargeResult(String orderId, RechargeInfo rechargeDone) {
        if (rechargeDone == null) {
            return null;
        }
        UnfinishRechargeDbBean unfinishRechargeDbBean = new UnfinishRechargeDbBean();
        unfinishRechargeDbBean.orderId = orderId;
        unfinishRechargeDbBean.id = NEW_BEAN_ID;
        unfinishRechargeDbBean.goods_id = rechargeDone.id;
        unfinishRechargeDbBean.type = rechargeDone.type;
        unfinishRechargeDbBean.price = rechargeDone.price;
        unfinishRechargeDbBean.extra = rechargeDone.extra;
        unfinishRechargeDbBean.status = rechargeDone.status;
        unfinishRechargeDbBean.tips = rechargeDone.tips;
        unfinishRechargeDbBean.desc = rechargeDone.desc;
        unfinishRechargeDbBean.content = rechargeDone.content;
        unfinishRechargeDbBean.title = rechargeDone.title;
        unfinishRechargeDbBean.activity_id = rechargeDone.activity_id;
        unfinishRechargeDbBean.reward_rule_id = rechargeDone.reward_rule_id;
        unfinishRechargeDbBean.gold = rechargeDone.gold;
        unfinishRechargeDbBean.diamonds = rechargeDone.diamonds;
        unfinishRechargeDbBean.give_common_reading_ticket_number = rechargeDone.give_common_reading_ticket_number;
        unfinishRechargeDbBean.user_vip_voucher_id = rechargeDone.user_vip_voucher_id;
        unfinishRechargeDbBean.pay_type = rechargeDone.pay_type;
        unfinishRechargeDbBean.recharge_product_type = rechargeDone.recharge_product_type;
        unfinishRechargeDbBean.orderInfo = rechargeDone.orderInfo;
        unfinishRechargeDbBean.rechargeGoodsType = rechargeDone.rechargeGoodsType;
        unfinishRechargeDbBean.create_time = System.currentTimeMillis();
        return unfinishRechargeDbBean;
    }

    public boolean isNew() {
        return id == NEW_BEAN_ID;
    }

    public long getCheckTime() {
        long[] times = new long[]{
                1L, // 1s
                2L,
                4L,
                8L,
                16L,
                30L, // 30s
                60L,
                120L,
                240L,
                480L,
                960L,
        };
        // Clamps the index into 0..10 and writes the clamped value back, so an out-of-range step
        // is repaired in place. Example: index 5 gives 30 * 1000 = 30000 ms, 15 is stored as 10
        // and gives 960000 ms, and -3 becomes 0 and gives 1000 ms.
        if (timeStepIndex < 0) {
            timeStepIndex = 0;
        }
        if (timeStepIndex >= times.length) {
            timeStepIndex = times.length - 1;
        }
        return times[timeStepIndex] * 1000L;
    }

    /**
     * 是否过期
     */
    public boolean isItemUnvalid() {
        long curTime = System.currentTimeMillis();
        long dif = curTime - create_time;
        // 30 minutes is 1,800,000 ms, well within int range. Example: a bean created 10 minutes
        // ago gives dif 600000, so result is false.
        boolean result = dif >= (1000 * 60 * 30);
        // An empty or null orderId counts as expired regardless of age; only records with an order
        // id use the 30-minute rule.
        if (!TextUtils.isEmpty(orderId)) {
            return result;
        }
        return true;
    }
}
