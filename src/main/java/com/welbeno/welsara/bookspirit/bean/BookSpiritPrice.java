package com.welbeno.welsara.bookspirit.bean;

import androidx.annotation.Keep;

/**
 * Describe：添加精灵价格实体
 */
@Keep
public class BookSpiritPrice {
    // 当前召唤单只精灵价格
    public int price;
    // 下一次召唤精灵需要的单只价格
    public int nextSlot;
}
