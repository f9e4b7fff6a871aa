/*
 * Holds one word entry, whose text sits in the single public field Value.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/*
敏感词汇寄存
 */
public class SensitiveWordBean implements Serializable {

    public String Value;
}
