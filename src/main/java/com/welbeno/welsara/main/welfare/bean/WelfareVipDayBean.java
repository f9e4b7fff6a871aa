/*
 * Describes the seven-day VIP reward: the VIP days awarded, a day gap, a sort index and a status
 * code. SevenDayVipItem reads it for display and claim state, and its markReceived sets status 2.
 */
package com.welbeno.welsara.main.welfare.bean;

import java.io.Serializable;

/**
 * 7天VIPbean
 */
public class WelfareVipDayBean implements Serializable {

    private static final long serialVersionUID = -6623339988303321339L;

    private int index;
    /**
     * 奖励VIP天数
     */
    private int vipAwardDay;
    /**
     * 1可领取, 2已领取, 0未达到领取条件
     */
    private int status;
    /**
     * 间隔天数
     */
    private int dayGap;

    public boolean canReceiveVip() {
        // Only status 1 counts as claimable, and WelfareDashboard puts this card first when it
        // holds.
        return status == 1;
    }

    public int getDayGap() {
        return dayGap;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    public int getVipAwardDay() {
        return vipAwardDay;
    }

    public boolean isInvalid() {
        return status == 0;
    }

    public boolean isReceived() {
        return status == 2;
    }

    public void setDayGap(int dayGap) {
        this.dayGap = dayGap;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVipAwardDay(int vipAwardDay) {
        this.vipAwardDay = vipAwardDay;
    }
}
