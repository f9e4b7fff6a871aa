/*
 * Annotation type used here only to hold int constants naming where a gold or diamond balance came
 * from, with none at -1 meaning no vip; no constant takes 0.
 */
package com.welbeno.welsara.icartoon.model;

public @interface VipFormEnum {
    int none = -1; //无vip
    /**
     * 免费赠送的漫币
     */
    int _free_give_gold = 1;

    /**
     * 免费赠送的钻石
     */
    int _free_give_diamond = 2;

    /**
     * 充值的漫币
     */
    int _recharge_gold = 3;

    /**
     * 充值的钻石
     */
    int _recharge_diamond = 4;

    /**
     * 未知来源赠送的漫币
     */
    int _unknown_give_gold = 5;

    /**
     * 未知来源的钻石
     */
    int _unknown_diamond = 6;
}
