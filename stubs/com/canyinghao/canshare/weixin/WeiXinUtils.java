// Stand-in for CanShare's WeChat token exchange: the code (from OauthWeiXin) names the account, whose
// plain tokens the listener gets (SignIn); nothing is fetched.
package com.canyinghao.canshare.weixin;

import com.canyinghao.canshare.SignIn;
import com.canyinghao.canshare.listener.ShareListener;

public class WeiXinUtils {
    public void getWeiXinToken(String code, ShareListener listener) {
        SignIn.complete(listener, 2, SignIn.of(String.valueOf(code).replaceFirst("^code-", "")));
    }
}
