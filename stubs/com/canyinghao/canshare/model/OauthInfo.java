// Stand-in for CanShare's sign-in result: the account that a sign-in stand-in hands back (SignIn).
package com.canyinghao.canshare.model;

public class OauthInfo {
    public String accesstoken;
    public String refreshtoken;
    public String openId;
    public String unionid;
}
