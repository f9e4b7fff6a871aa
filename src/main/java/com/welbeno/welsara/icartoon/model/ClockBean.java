package com.welbeno.welsara.icartoon.model;

/**
 * Plain, non-serializable record of one sign-in, with its time, type, streak and numeric counters.
 */
public class ClockBean {

    public long sign_time;  //时间戳
    public int sign_type;   //签到类别
    public int continue_days;   //连续签到天数
    public int cfans;
    public long aomount;
    public int cexp;
    public int nownum;
}
