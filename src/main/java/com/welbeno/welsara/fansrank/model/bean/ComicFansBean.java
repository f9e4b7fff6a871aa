/*
 * Holds a comic's fan-board reply as parsed by fastjson: the fan count, the current user's own
 * entry and the special-title entries.
 */
package com.welbeno.welsara.fansrank.model.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ComicFansBean {
    @JSONField(name = "num_fans")
    public int fansNum;
    @JSONField(name = "myself")
    public FansRankBean myself;
    @JSONField(name = "special")
    public SpecialRankBean special;
}
