/*
 * Wraps a single BookSpiritDetails in book_elf; @Keep keeps the class and field name through code
 * shrinking.
 */
package com.welbeno.welsara.bookspirit.bean;

import androidx.annotation.Keep;

/**
 * Describe：装扮精灵返回实体
 */
@Keep
public class BookDressBean {
    public BookSpiritDetails book_elf;
}
