/*
 * Serializable promotion record holding start and end timestamps in seconds, promotional text and
 * a discount rate; isValid uses only the end time.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class ComicOperationDiscount   implements Serializable {

    private static final long serialVersionUID = 3183321303118833681L;

    /**
     * 开始时间（秒时间戳）
     */
    private long start_time;

    /**
     * 结束时间（秒时间戳）
     */
    private long end_time;

    /**
     * 运营促销文案
     */
    private String operation_text;

    /**
     *
     * 折扣比例
     */
    private float discount_rate;


    public float getDiscount_rate() {
        return discount_rate;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getOperation_text() {
        return operation_text;
    }

    public long getStart_time() {
        return start_time;
    }

    public boolean isValid() {
        // end_time is in seconds, so it is scaled to milliseconds before the clock comparison; the
        // default end_time 0 reads as expired, and because start_time is not checked, a promotion
        // that has not started yet still counts as valid.
        return end_time * 1000l > System.currentTimeMillis();
    }

    public void setDiscount_rate(float discount_rate) {
        this.discount_rate = discount_rate;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setOperation_text(String operation_text) {
        this.operation_text = operation_text;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
