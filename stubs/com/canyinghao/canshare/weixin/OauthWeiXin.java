// Stand-in for CanShare's WeChat sign-in: reports failure through CanShare's listener.
package com.canyinghao.canshare.weixin;

import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.ShareFail;

public class OauthWeiXin {
    public void login() {
        ShareFail.post(CanShare.getInstance().getShareListener());
    }
}
