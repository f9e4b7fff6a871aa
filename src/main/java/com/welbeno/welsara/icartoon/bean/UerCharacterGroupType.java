package com.welbeno.welsara.icartoon.bean;

/**
 * <p> 个人化性格分组类型</p>
 */
public @interface UerCharacterGroupType {
    /**
     * 无任何命中
     */
    int NONE = 0;

    /**
     * 命中真实性格组
     */
    int REAL = 1;
    /**
     * 命中临时分组
     */
    int CURRENT = 2;
}
