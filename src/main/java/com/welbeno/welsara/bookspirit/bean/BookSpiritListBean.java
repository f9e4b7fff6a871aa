/*
 * Plain data holder with two public fields and no behaviour.
 */
package com.welbeno.welsara.bookspirit.bean;

import java.util.List;

/**
 * 用户的书灵列表和当前陪伴书灵的 id（0 表示没有陪伴）
 */
public class BookSpiritListBean {
    public int companyElfId;
    public List<BookSpiritDetails> elfs;
}
