/*
 * Serializable state for a video energy reward: award amount, description, icon URL, a completion
 * count and a limit. achieveLimit tells whether the count has reached the limit.
 */
package com.welbeno.welsara.comicchase.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class VideoRewardEnergy implements Serializable {

    private static final long serialVersionUID = -4362651363571575154L;
    public int award_quantity;
    public String describe;
    public int limit_quantity;
    public String icon_url;
    public int complete_quantity;

    public int getAward_quantity() {
        return award_quantity;
    }

    public int getComplete_quantity() {
        return complete_quantity;
    }

    public String getDescribe() {
        return describe;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getLimit_quantity() {
        return limit_quantity;
    }

    public void setAward_quantity(int award_quantity) {
        this.award_quantity = award_quantity;
    }

    public void setComplete_quantity(int complete_quantity) {
        this.complete_quantity = complete_quantity;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setLimit_quantity(int limit_quantity) {
        this.limit_quantity = limit_quantity;
    }

    /**
     * True once complete_quantity reaches or passes limit_quantity. With limit 5, four completions
     * give false and five give true; with both left at their default of 0 it already returns true.
     */
    public boolean achieveLimit() {
        return complete_quantity >= limit_quantity;
    }
}
