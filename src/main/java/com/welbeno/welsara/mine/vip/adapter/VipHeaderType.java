/*
 * Header type ids two through eight, used to choose header text and spacing; source retention
 * limits the annotation to compile-time checks.
 */
package com.welbeno.welsara.mine.vip.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VipHeaderType {
    int HEADER_FREE_COMIC = 2;//免费漫画
    int HEADER_PRIVILEGE = 3;//VIP特权
    int HEADER_DISCOUNT = 4;//漫币折扣
    int HEADER_PENDANT = 5;//VIP挂件
    int HEADER_BARRAGE = 6;//专属弹幕
    int HEADER_REWARD = 7;//礼包福利
    int HEADER_CARTOON_PLAY = 8;//动画播放
}
