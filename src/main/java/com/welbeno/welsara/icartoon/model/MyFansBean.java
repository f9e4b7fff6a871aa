/*
 * Serializable fan list entry with user id, name, signature, follow flag, status, VIP code, sex
 * and level.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class MyFansBean implements Serializable {

    public String Uid;

    public String Uname;

    public String Usign;

    public boolean is_follow_me;

    public int status;
    /*0非vip，1普通会员 2大众会员（年费） 3季度会员*/
    public int isvip;

    public int Usex;

    public int Ulevel;

    private static final long serialVersionUID = 5520419770721466029L;
}
