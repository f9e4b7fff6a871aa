/*
 * String codes for the VIP upgrade exchange method: currency ("1") or diamonds ("2").
 */
package com.welbeno.welsara.mine.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VipUpgradeType {
    String vip_upgrade_money = "1";//货币兑换
    String vip_upgrade_diamonds = "2";//钻石兑换
}
