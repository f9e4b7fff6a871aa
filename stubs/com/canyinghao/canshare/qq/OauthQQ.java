// Stand-in for CanShare's QQ sign-in: answers with the device's QQ account (SignIn), sending nothing.
package com.canyinghao.canshare.qq;

import android.app.Activity;

import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.SignIn;
import com.canyinghao.canshare.listener.ShareListener;
import com.tencent.tauth.Tencent;

public class OauthQQ {
    public OauthQQ(Tencent tencent) {
    }

    public void login(Activity activity, ShareListener listener) {
        SignIn.complete(listener, 0, SignIn.account(0, CanShare.getInstance().getQqAppId()));
    }
}
