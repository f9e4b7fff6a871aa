/*
 * Source-retained int tags for the two VIP card tiers, with diamond as 0 and gold as 1.
 */
package com.welbeno.welsara.mine.vip.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VipCardType {
    //砖石vip
    int diamondVip=0;
    //黄金vip
    int goldVip=1;
}
