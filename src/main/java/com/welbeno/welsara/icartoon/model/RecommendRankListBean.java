/*
 * One user entry in a recommend rank list: id, name, two counters, a level, and int-coded VIP and
 * sex flags.
 */
package com.welbeno.welsara.icartoon.model;

public class RecommendRankListBean {
    public String Uid;
    public String Uname;
    public long numoftimes;
    public int level;
    public int isvip;
    public int Usex;
    public long numofyuepiao;

}
