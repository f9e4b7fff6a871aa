package com.welbeno.welsara.newdetail.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 购买状态类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PurchaseType {
    /**
     * Source retention makes these codes a compile-time check only. 2 to 8 are
     * insufficient-balance states and 9 is client-defined.
     */
    int type_normal = 0; // 非余额不足的正常状态
    int type_dynamic_days_normal = 1; // 动态章节价格
    int type_free_soon = 2; // 余额不足：即将限免
    int type_vip_free_limit = 3; // 余额不足| ^vip限免|^平台限免
    int type_vip_free_limit_progressing = 4; // 余额不足| ^vip限免|^平台限免进行中
    int type_vip_free_limit_finish = 5; //  余额不足| ^vip限免|^平台限免已结束状态
    int type_free_limit = 6;// 余额不足| ^平台限免
    int type_free_limit_progressing = 7; // 余额不足| ^平台限免进行中状态
    int type_free_limit_finish = 8; // 余额不足| ^平台限免已结束状态
    int type_vip_free_soon = 9;// 自定义状态：vip即将限免
}
