package com.welbeno.welsara.mine.accountrecord.bean;

/**
 * 折扣卡获得记录的一行：来源说明、获得时间（秒）和获得的折扣卡时长
 */
public class DiscountCardRecord {
    public String source_desc;
    public long create_time;
    public long get_diamond_discount_card_time;
}
