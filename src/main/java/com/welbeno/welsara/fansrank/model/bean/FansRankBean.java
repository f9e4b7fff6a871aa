/*
 * Holds one fan's entry as fastjson binds it from the JSON keys named on each field, covering
 * level progress, point totals and board place.
 */
package com.welbeno.welsara.fansrank.model.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class FansRankBean {
    @JSONField(name = "user_id")
    public String userId;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "level")
    public int level;
    @JSONField(name = "next_level")
    public int nextLevel;
    @JSONField(name = "fan_points")
    public long fanPoints;
    @JSONField(name = "need_points")
    public long needPoints;
    @JSONField(name = "rank")
    public int rank;
    /**
     * Bound from the key current_position rather than rank, so rank holds the numeric place while
     * this holds the server's position as a string.
     */
    @JSONField(name = "current_position")
    public String rankInfo;
}
