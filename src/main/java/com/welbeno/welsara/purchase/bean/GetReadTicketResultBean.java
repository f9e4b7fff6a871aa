package com.welbeno.welsara.purchase.bean;

/**
 * 看广告领阅读券的结果：今天还能看广告的次数
 */
public class GetReadTicketResultBean {
    public int remain_see_ad_count;
}
