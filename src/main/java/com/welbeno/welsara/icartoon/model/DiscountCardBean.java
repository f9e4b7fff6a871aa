/*
 * Holds VIP and discount-card rates with an expiry, and decides whether a diamond-bought discount
 * card is usable now.
 */
package com.welbeno.welsara.icartoon.model;

import utils.DateUtils2;

import java.io.Serializable;

public class DiscountCardBean implements Serializable {

    /**
     * 钻石购买折扣卡，快过期的适合用到了后，就不显示
     */
    public boolean show;
    /**
     * vip用户免费漫画的折扣率
     */
    public float vip_free_comic_discount_rate;
    /**
     * vip用户非免费漫画的折扣率
     */
    public float vip_not_free_comic_discount_rate;
    /**
     * 如果用户使用了钻石购买折扣卡的折扣率
     */
    public float diamond_discount_card_comic_discount_rate = 0.6f;

    /**
     * 折扣结束时长
     */
    public long expire_time;

    /**
     * 服务端时间,毫秒
     */
    public long server_time;

    /** 6代表卡券折扣=0.6 */
    public static final String DEFAULT_DISCOUNT = "6";

    /**
     * 获取折扣（折扣率*10）
     */
    public float getDiscount(){
        // Scales the rate to the tenths form used by DEFAULT_DISCOUNT, so the default 0.6f gives
        // about 6.
        return diamond_discount_card_comic_discount_rate*10;
    }

    public boolean hasDiscountCard() {
        // Requires the show flag and a card that is not expired. Expiry is judged from server_time
        // rather than the device clock, with the 60000 ms argument passed on to
        // DateUtils2.isExpired.
        return show && !DateUtils2.isExpired(server_time, expire_time, 60000L);
    }
}
