/*
 * Display names for recharge product kinds, kept at runtime. RechargeInfo.get_pay_product_name
 * appends the two membership names to desc and returns TYPE_UNKNOWN when no kind matches.
 */
package com.welbeno.pay.bean;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({RechargeGoodsTypeStr.TYPE_HUANGJIN_HUIYUAN, RechargeGoodsTypeStr.TYPE_BAIJIN_HUIYUAN,
        RechargeGoodsTypeStr.TYPE_BAOSHI, RechargeGoodsTypeStr.TYPE_XING_BI, RechargeGoodsTypeStr.TYPE_UNKNOWN})
@Retention(RetentionPolicy.RUNTIME)
public @interface RechargeGoodsTypeStr {
    String TYPE_HUANGJIN_HUIYUAN = "黄金会员";
    String TYPE_BAIJIN_HUIYUAN = "白金会员";
    String TYPE_BAOSHI = "宝石";
    String TYPE_XING_BI = "星币";
    String TYPE_UNKNOWN = "UNKNOWN";
}
