/*
 * Describes the login-streak VIP reward: the VIP days awarded, the login days required, the days
 * remaining and a status code where 1 is claimable, 2 received and 0 not yet eligible.
 */
package com.welbeno.welsara.main.welfare.bean;

import java.io.Serializable;

/**
 * 登录VIPbean
 */
public class WelfareLoginVip implements Serializable {

    private static final long serialVersionUID = 2380424750803253034L;

    private int index;
    /**
     * 奖励VIP天数
     */
    private int vipAwardDay;
    /**
     * 登录天数
     */
    private int loginDayLimit;
    /**
     * 剩余天数
     */
    private int restDay;
    /**
     * 1.可领取  2.已领取  0未达到领取状态
     */
    private int status;

    public boolean canReceiveVip() {
        return status == 1;
    }

    public int getIndex() {
        return index;
    }

    public int getLoginDayLimit() {
        return loginDayLimit;
    }

    public int getRestDay() {
        return restDay;
    }

    public int getStatus() {
        return status;
    }

    public int getVipAwardDay() {
        return vipAwardDay;
    }

    public boolean isNextReceived() {
        // True for any status other than 2 while days remain. Status 1 with restDay 3 gives true,
        // but restDay 0 gives false.
        return !isReceived() && getRestDay() > 0;
    }

    public boolean isReceived() {
        // Status 2 here also makes WelfareDashboard.isValid count this reward as nothing left to
        // show for a logged-in user.
        return status == 2;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLoginDayLimit(int loginDayLimit) {
        this.loginDayLimit = loginDayLimit;
    }

    public void setRestDay(int restDay) {
        this.restDay = restDay;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVipAwardDay(int vipAwardDay) {
        this.vipAwardDay = vipAwardDay;
    }
}
