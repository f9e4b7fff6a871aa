// Stand-in for CanShare's Weibo sign-in: reports failure through the listener.
package com.canyinghao.canshare.sina;

import android.app.Activity;
import android.content.Intent;

import com.canyinghao.canshare.ShareFail;
import com.canyinghao.canshare.listener.ShareListener;
import com.sina.weibo.sdk.openapi.IWBAPI;

public class OauthSina {
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    public OauthSina(IWBAPI api) {
    }

    public void login(Activity activity, ShareListener listener) {
        ShareFail.post(listener);
    }

    public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
