package com.welbeno.welsara.bookspirit.bean;

import androidx.annotation.Keep;

/**
 * Describe：召唤精灵返回实体
 */
@Keep
public class CallBookSpiritBean {
    // 召唤精灵
    public BookSpiritDetails book_elf;
    // 当前用户每天剩余精灵数量
    public int callElfCount;
    // 当前用户剩余兑换券数量
    public int ticketLeftCount;
}
