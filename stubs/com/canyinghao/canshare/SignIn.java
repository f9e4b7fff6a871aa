// Part of the CanShare stand-in: answers a sign-in, on the main thread, with the account of the
// platform's app on this device: a plain id and token built from the platform and the app id asked
// for. No sign-in service is asked and nothing is sent.
package com.canyinghao.canshare;

import android.os.Handler;
import android.os.Looper;

import com.canyinghao.canshare.listener.ShareListener;
import com.canyinghao.canshare.model.OauthInfo;

public class SignIn {
    /** The account for the platform (0 QQ, 2 WeChat, 4 Weibo) and app id; both tokens are one plain string. */
    public static OauthInfo account(int platform, String appId) {
        return of((platform == 0 ? "qq" : platform == 2 ? "weixin" : "sina") + "-" + Integer.toHexString(String.valueOf(appId).hashCode()));
    }

    /** The account of the id. */
    public static OauthInfo of(String openId) {
        OauthInfo info = new OauthInfo();
        info.openId = openId;
        info.unionid = openId;
        info.accesstoken = "token-" + info.openId;
        info.refreshtoken = info.accesstoken;
        return info;
    }

    public static void complete(final ShareListener listener, final int platform, final OauthInfo info) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, info);
            }
        });
    }
}
