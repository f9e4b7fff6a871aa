// Stand-in for CanShare's QQ sign-in: reports failure through the listener.
package com.canyinghao.canshare.qq;

import android.app.Activity;

import com.canyinghao.canshare.ShareFail;
import com.canyinghao.canshare.listener.ShareListener;
import com.tencent.tauth.Tencent;

public class OauthQQ {
    public OauthQQ(Tencent tencent) {
    }

    public void login(Activity activity, ShareListener listener) {
        ShareFail.post(listener);
    }
}
