/*
 * Serializable result of an advance coupon conversion, holding the lucky value that fastjson maps
 * from the lucky_value key.
 */
package com.welbeno.welsara.mine.accountrecord.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DataAdvanceCouponConvertResult implements Serializable {
    private static final long serialVersionUID = 4297024610212347984L;
    @JSONField(name = "lucky_value")
    private int luckyValue;

    public int getLuckyValue() {
        return luckyValue;
    }

    public void setLuckyValue(int luckyValue) {
        this.luckyValue = luckyValue;
    }
}
