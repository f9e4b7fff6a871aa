/*
 * Integer codes for where a diamond recharge was opened. Runtime retention keeps the annotation
 * visible through reflection.
 */
package com.welbeno.welsara.purchase.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DiamondRechargeEntrance {
    //用户中心自己充值
    int USER_POCKET = 3;

    //打折特权，用户中心会员特权进入
    int RECHARGE_DISCOUNT = 4;

    //会员充值中心直接充值
    int RECHARGE_FOR_VIP = 5;

}
