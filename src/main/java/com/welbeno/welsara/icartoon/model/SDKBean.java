/*
 * User profile from a login SDK: names, ids and codes as strings, sex and gender as ints, and
 * reading-time totals.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class SDKBean implements Serializable{
    private static final long serialVersionUID = -7618166735381363838L;

    public String name, signature, avatar, openid, unionid, type, channel, uid, authcode, udid;

    public int sex;
    public int gender;

    public long totalReadingTime;
    public long everyDayReadingTime;

    /**
     * Sets only nine fields, so channel, udid, gender and both reading times keep their defaults
     * of null or 0. The arguments pass uid before unionid and type before openid.
     */
    public SDKBean(String name, int sex, String signature, String avatar, String uid, String unionid, String type, String openid, String authcode) {
        this.name = name;
        this.sex = sex;
        this.signature = signature;
        this.avatar = avatar;
        this.uid = uid;
        this.unionid = unionid;
        this.type = type;
        this.openid = openid;
        this.authcode = authcode;
    }

    public SDKBean() {
    }
}
