/*
 * Holds four optional welfare entries and reports whether all of them are used up. A missing entry
 * counts as finished, so an object whose fields are all null reports finished.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class DataWelfareRetainInfo implements Serializable {

    /** 新人礼 */
    private WelfareInfo newbie;
    /** 优惠券 */
    private WelfareInfo coupon;
    /** 签到 */
    private WelfareInfo sign;
    /** 任务 */
    private WelfareInfo task;


    /**
     * True only when each of the four entries is null or not available. A single available entry
     * makes the result false.
     */
    public boolean isFinished(){
        return isFinished(newbie) && isFinished(coupon) && isFinished(sign) && isFinished(task);
    }

    /**
     * Null counts as finished, so an absent section never holds the overall result back.
     */
    public boolean isFinished(WelfareInfo welfareInfo){
        return  null == welfareInfo || !welfareInfo.isAvailable();
    }

    public WelfareInfo getCoupon() {
        return coupon;
    }

    public WelfareInfo getNewbie() {
        return newbie;
    }

    public WelfareInfo getSign() {
        return sign;
    }

    public WelfareInfo getTask() {
        return task;
    }

    public void setCoupon(WelfareInfo coupon) {
        this.coupon = coupon;
    }

    public void setNewbie(WelfareInfo newbie) {
        this.newbie = newbie;
    }

    public void setSign(WelfareInfo sign) {
        this.sign = sign;
    }

    public void setTask(WelfareInfo task) {
        this.task = task;
    }
}
