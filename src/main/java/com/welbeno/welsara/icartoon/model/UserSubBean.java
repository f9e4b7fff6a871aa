/*
 * Serializable holder of a user's public int and long counters and flags, with no logic.
 */
package com.welbeno.welsara.icartoon.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserSubBean implements Serializable {
    private static final long serialVersionUID = 1955885682761432787L;
    public long Uid;
    public int Ulevel;
    public int Tdaycoin;
    public int Tdaygold;
    public int Tdayexp;
    public int Texp;
    public int Tid;
    public int Tlevel;
    public int Ttuijian;
    public int Tyuepiao;
    public int Cactive;
    public int Ceffect;
    public int Cexp;
    public int Cfans;
    public int Cfocus;
    public int Cgold;
    public int Cnewmsg;
    public int Cticket;
    public int Utype;
    public int Usex;
    public int coins;
    public int isvip;
    public long vipoverday;
    public long Uviptime;
    public boolean isUpgrade;
    public int limitbook;
    public int limitcollect;
    public int limitfocus;
    public String deviceid;
    /**
     * fastjson reads and writes this field under the JSON key recommend instead of its Java name.
     */
    @JSONField(name = "recommend")
    public int recommendTicket;

}
