/*
 * Groups the four special-title fan entries, each a full FansRankBean bound from the JSON key
 * named on the field.
 */
package com.welbeno.welsara.fansrank.model.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class SpecialRankBean {
    @JSONField(name = "chief")
    public FansRankBean chief;
    /**
     * Binds only to the JSON key emporor spelled exactly as written here.
     */
    @JSONField(name = "emporor")
    public FansRankBean emporor;
    @JSONField(name = "king")
    public FansRankBean king;
    @JSONField(name = "sponsor")
    public FansRankBean sponsor;
}
