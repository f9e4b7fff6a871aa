/*
 * Source-retained int tags for header kinds. Values start at 2 and run to 6, covering free comics,
 * privileges, discounts, pendants and barrages.
 */
package com.welbeno.welsara.mine.vip.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HeaderViewType {
    /**
     * 漫画免费
     */
    int comic_free = 2;
    /**
     * 权益
     */
    int vip_privilege = 3;
    /**
     * 折扣
     */
    int vip_discount = 4;
    /**
     * 挂件
     */
    int vip_pendant = 5;
    /**
     * 弹幕
     */
    int vip_barrage = 6;
}
