/*
 * Holds the star-coin package list together with a sale flag and a sale time window, bound from
 * JSON keys by the fastjson annotations. isOpen() combines the flag and the window into a single
 * yes or no.
 */
package com.welbeno.welsara.recharge.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DataStarCoinGoods implements Serializable {

    private static final long serialVersionUID = -7706915117925734156L;

    @JSONField(name = "combo_list")
    private List<StarCoinGoods> starCoinGoodsList;
    @JSONField(name = "is_open")
    private int isOpen;
    @JSONField(name = "start_time")
    private long startTime;
    @JSONField(name = "end_time")
    private long endTime;

    /**
     * True only when is_open is 1 and the current time, in epoch seconds, lies strictly between
     * start and end. For example, with start 100 and end 200, now 150 gives true and now 200 gives
     * false.
     */
    public boolean isOpen() {
        long now = System.currentTimeMillis() / 1000;
        return getIsOpen() == 1 && now > getStartTime() && now < getEndTime();
    }

    public long getEndTime() {
        return endTime;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public List<StarCoinGoods> getStarCoinGoodsList() {
        return starCoinGoodsList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setStarCoinGoodsList(List<StarCoinGoods> starCoinGoodsList) {
        this.starCoinGoodsList = starCoinGoodsList;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
