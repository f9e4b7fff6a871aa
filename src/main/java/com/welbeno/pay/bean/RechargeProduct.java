/*
 * String ids for kinds of recharge product, kept only at source level.
 * RechargeInfo.get_pay_product_type compares recharge_product_type against the diamonds and
 * star_coin ids before looking at rechargeGoodsType.
 */
package com.welbeno.pay.bean;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({RechargeProduct.recharge_vip, RechargeProduct.recharge_diamonds, RechargeProduct.recharge_star_coin, RechargeProduct.recharge_energy_coin, RechargeProduct.recharge_activity})
@Retention(RetentionPolicy.SOURCE)
public @interface RechargeProduct {
    String recharge_vip = "vip";
    // 钻石
    String recharge_diamonds = "diamonds";

    // 星币
    String recharge_star_coin = "star_coin";


    // 活动商品
    String recharge_activity = "activity";

    // 能量币
    String recharge_energy_coin = "energy_coin";
}
