// Stand-in for CanShare's WeChat sign-in: answers CanShare's listener with the device's WeChat
// account (SignIn), or only with its code (onWeiXinLogin) when the app asked for the code; sends nothing.
package com.canyinghao.canshare.weixin;

import android.os.Handler;
import android.os.Looper;

import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.SignIn;
import com.canyinghao.canshare.listener.ShareListener;
import com.canyinghao.canshare.model.OauthInfo;

public class OauthWeiXin {
    public void login() {
        final ShareListener listener = CanShare.getInstance().getShareListener();
        final OauthInfo info = SignIn.account(2, CanShare.getInstance().getWeiXinAppId());
        if (listener == null || !CanShare.getInstance().isWinXinCode()) {
            SignIn.complete(listener, 2, info);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiXinLogin("code-" + info.openId);
            }
        });
    }
}
