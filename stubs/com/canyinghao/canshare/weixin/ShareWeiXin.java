// Stand-in for CanShare's WeChat share: reports failure through CanShare's listener.
package com.canyinghao.canshare.weixin;

import android.content.Context;

import com.canyinghao.canshare.CanShare;
import com.canyinghao.canshare.ShareFail;
import com.canyinghao.canshare.model.ShareContent;

/**
 * Both methods only post onError; CanShare's sends to WeChat.
 */
public class ShareWeiXin {
    public void share(Context context, ShareContent content, int scene) {
        ShareFail.post(CanShare.getInstance().getShareListener());
    }

    public void openWxMini(ShareContent content) {
        ShareFail.post(CanShare.getInstance().getShareListener());
    }
}
