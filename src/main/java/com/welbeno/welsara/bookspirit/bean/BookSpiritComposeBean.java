package com.welbeno.welsara.bookspirit.bean;

import androidx.annotation.Keep;

/**
 * Describe：合成精灵返回实体
 */
@Keep
public class BookSpiritComposeBean {
    // 合成精灵
    public BookSpiritDetails book_elf;
    // 当前用户剩余兑换券数量
    public int ticketLeftCount;
}
