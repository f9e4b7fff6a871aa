// Stand-in for CanShare's sign-in result; never filled, since sign-in always fails.
package com.canyinghao.canshare.model;

public class OauthInfo {
    public String accesstoken;
    public String refreshtoken;
    public String openId;
    public String unionid;
}
