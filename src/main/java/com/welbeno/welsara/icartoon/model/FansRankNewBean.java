/*
 * Flat record of one fan-ranking row: rank, count, user name and id, VIP code, level and product
 * line.
 */
package com.welbeno.welsara.icartoon.model;

public class FansRankNewBean {

    public int rank;
    public String lcid;
    public int count;
    public String uname;
    public String user_id;
    public String rank_type;
    public int isvip;
    public int level;
    public int productlineid;
}
