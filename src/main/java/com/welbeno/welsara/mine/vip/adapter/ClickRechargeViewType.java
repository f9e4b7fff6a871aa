/*
 * Source-retained int constants that tag the five layout kinds used in the recharge screen's list,
 * from the shared bottom block to the coupon picker.
 */
package com.welbeno.welsara.mine.vip.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ClickRechargeViewType {
    //底部公共布局
    int bottom_layout = 1;

    //漫画折扣，限时免费，特权折扣，权益等
    int vip_privilege = 2;

    //各种式样的Item
    int vip_item = 3;

    //vip充值赠送优惠券布局
    int vip_gift = 4;

    //选择优惠券布局
    int vip_coupon = 5;
}
