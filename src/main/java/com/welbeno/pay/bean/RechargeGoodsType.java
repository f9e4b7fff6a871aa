/*
 * Int codes for recharge product kinds, kept at runtime. RechargeInfo.rechargeGoodsType defaults
 * to TYPE_NONE. RechargeInfo.get_pay_product_type returns these same numbers as bare literals, so
 * renumbering them here also means editing those checks.
 */
package com.welbeno.pay.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({RechargeGoodsType.TYPE_NONE, RechargeGoodsType.TYPE_HUANGJIN_HUIYUAN,
        RechargeGoodsType.TYPE_BAIJIN_HUIYUAN, RechargeGoodsType.TYPE_BAOSHI, RechargeGoodsType.TYPE_XINGBI, RechargeGoodsType.TYPE_ENERGY_COIN})
@Retention(RetentionPolicy.RUNTIME)
public @interface RechargeGoodsType {
    int TYPE_NONE = 0;//无效类型
    int TYPE_HUANGJIN_HUIYUAN = 1;//黄金会员
    int TYPE_BAIJIN_HUIYUAN = 2;//白金会员
    int TYPE_BAOSHI = 3;//宝石
    int TYPE_XINGBI = 4;//星币
    int TYPE_ENERGY_COIN = 5;//能量币
}
