// Stand-in for CanShare's Weibo sign-in: answers with the device's Weibo account (SignIn), sending nothing.
package com.canyinghao.canshare.sina;

import android.app.Activity;
import android.content.Intent;

import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.SignIn;
import com.canyinghao.canshare.listener.ShareListener;
import com.sina.weibo.sdk.openapi.IWBAPI;

/**
 * login returns a local SignIn account without Weibo authorization, and authorizeCallback does
 * nothing.
 */
public class OauthSina {
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    public OauthSina(IWBAPI api) {
    }

    public void login(Activity activity, ShareListener listener) {
        SignIn.complete(listener, 4, SignIn.account(4, CanShare.getInstance().getWeiBoAppId()));
    }

    public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
