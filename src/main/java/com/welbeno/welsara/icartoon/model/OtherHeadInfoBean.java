package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * Head information of another user's home page. status is the follow state between the current
 * user and this user (1 followed, 3 not followed).
 */
public class OtherHeadInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Uid;
    public String Uname;
    public String Usign;
    public int Usex;
    public long Ubirthday;
    public int Ulevel;
    public int viplevel;
    public String Cfans;
    public String Cfocus;
    public String pendant;
    public String ip_region;
    public int status;
}
