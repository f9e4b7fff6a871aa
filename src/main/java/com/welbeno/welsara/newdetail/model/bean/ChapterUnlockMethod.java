package com.welbeno.welsara.newdetail.model.bean;

/**
 * 解锁方式
 */
public @interface ChapterUnlockMethod {
    /**
     * -1 marks a chapter whose unlock type list had no entry at its index.
     */
    int method_unknown = -1;
    int method_free = 0;
    int method_diamonds = 1;
    int method_diamonds_vip = 2;// VIP特权钻石
    int method_share_free = 3;// 分享免费阅读
    int method_limit_free_comic = 4;// 限免
    int method_adv_free = 5;// 广告免费阅读
    int method_read_ticket =  6;// 点券
    int method_share_free_new =  7;// 分享免费阅读
    int method_free_card = 8;//免费卡
    int method_limit_free_chapter = 9;//限免章节
    int method_adv_free_brief = 13;//广告免费简版
    int read_ticket_common_permanent = 14;//点券永久
    int read_ticket_common_brief = 15;//点券简版
    int read_ticket_exclusive_permanent = 16;//独家永久
    int read_ticket_exclusive_brief = 17;//独家简版
    int read_ticket_lending_permanent = 18;//借阅点券永久
    int read_ticket_lending_brief = 19;//借阅点券简版
    int purchase_energy_coin = 20;//购买体力值
    /**
     * 403 and 402 are checked by ChapterUnlockInfo's try-read and discount tests.
     */
    int limit_time_discount = 403;//限时折扣
    int try_read = 402;//试看章节
    int method_vip_gold_daily = 100; // VIP每日一赠阅读
    int method_coin_exchange_ticket=  101;
    int method_mini_app=  201;
}
