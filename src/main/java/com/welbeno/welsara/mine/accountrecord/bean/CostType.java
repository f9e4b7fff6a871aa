/*
 * Integer codes for a cost type: 1 for gold coin and 2 for star coin.
 */
package com.welbeno.welsara.mine.accountrecord.bean;

public @interface CostType {
    //金币
    int GOLD_COIN = 1;
    //星币
    int START_COIN = 2;
}
