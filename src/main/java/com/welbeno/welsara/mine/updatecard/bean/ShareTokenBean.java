/*
 * Holds a share token and a coin count that fastjson fills from the "token" and "coin" keys.
 */
package com.welbeno.welsara.mine.updatecard.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 连载卡分享实体
 */
@Keep
public class ShareTokenBean {
    @JSONField(name = "token")
    public String token;

    @JSONField(name = "coin")
    public int coin;
}
