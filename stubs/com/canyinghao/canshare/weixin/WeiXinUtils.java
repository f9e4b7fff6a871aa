// Stand-in for CanShare's WeChat token exchange: no token is fetched, the listener gets onError.
package com.canyinghao.canshare.weixin;

import com.canyinghao.canshare.ShareFail;
import com.canyinghao.canshare.listener.ShareListener;

public class WeiXinUtils {
    public void getWeiXinToken(String code, ShareListener listener) {
        ShareFail.post(listener);
    }
}
