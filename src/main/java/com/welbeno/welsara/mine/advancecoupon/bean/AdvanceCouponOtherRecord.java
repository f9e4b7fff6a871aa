/*
 * Serializable record of a user, comic and coupon star with a creation time; @JSONField maps
 * coupon_star to star and created_time to createdTime.
 */
package com.welbeno.welsara.mine.advancecoupon.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class AdvanceCouponOtherRecord implements Serializable {

    private static final long serialVersionUID = 2246641352634760379L;

    public String uid;
    public String name;
    public String pendant;
    @JSONField(name = "comic_name")
    public String comicName;
    @JSONField(name = "coupon_star")
    public int star;
    @JSONField(name = "created_time")
    public long createdTime;
}
