/*
 * Plain fields for a fans-support entry: ticket type, rank type, count and score.
 */
package com.welbeno.welsara.icartoon.model;

public class FansCallEnterBean {

    /**
     * 1月票，2字包月票 3阅读分 4活跃分。默认阅读分
     */
    public String type;
    public String rank_type;
    public long num;
    public String score;
}
