/*
 * Describes the daily viewing-ticket reward: the tickets per claim, the total, the claims made so
 * far and a status code. The derived checks combine the status with count arithmetic, so whether
 * another claim fits depends on alreadyReceiveCount and both counts.
 */
package com.welbeno.welsara.main.welfare.bean;

import java.io.Serializable;

/**
 * 每日送观看券bean
 */
public class WelfareDailyTicketBean implements Serializable {

    private static final long serialVersionUID = -5387007332321444228L;

    private int index;
    private int dailyTicketCount;
    private int totalTicketCount;
    /**
     * 1可领取, 2已领取, 0未达到领取条件
     */
    private int status;
    private int alreadyReceiveCount;

    public int getAllReceiveCount() {
        // Guards against division by zero. With daily 2 and total 10 this gives 5 claims; with
        // daily 0 it gives 0.
        if (dailyTicketCount != 0) {
            return (totalTicketCount / dailyTicketCount);
        }
        return 0;
    }

    private boolean validReceiveNum() {
        // True while the tickets handed out stay below the total: 3 claims of 2 make 6 < 10, but 5
        // claims of 2 make 10, which is not below.
        return alreadyReceiveCount * dailyTicketCount < totalTicketCount;
    }

    public boolean canReceiveNext() {
        // Requires status 0, not 1, together with room for another claim.
        return isInvalid() && validReceiveNum();
    }

    public boolean canReceiveVip() {
        return status == 1;
    }

    public int getAlreadyReceiveCount() {
        return alreadyReceiveCount;
    }

    public int getDailyTicketCount() {
        return dailyTicketCount;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalTicketCount() {
        return totalTicketCount;
    }

    public boolean isAllReceived() {
        // Needs received status and no room left, so status 2 after 3 of 5 claims still returns
        // false.
        return status == 2 && !validReceiveNum();
    }

    public boolean isInvalid() {
        return status == 0;
    }

    public boolean isReceived() {
        return status == 2;
    }

    public void setAlreadyReceiveCount(int alreadyReceiveCount) {
        this.alreadyReceiveCount = alreadyReceiveCount;
    }

    public void setDailyTicketCount(int dailyTicketCount) {
        this.dailyTicketCount = dailyTicketCount;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalTicketCount(int totalTicketCount) {
        this.totalTicketCount = totalTicketCount;
    }
}
