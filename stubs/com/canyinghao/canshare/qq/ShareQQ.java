// Stand-in for CanShare's QQ share: reports failure through the listener.
package com.canyinghao.canshare.qq;

import android.app.Activity;

import com.canyinghao.canshare.ShareFail;
import com.canyinghao.canshare.listener.ShareListener;
import com.canyinghao.canshare.model.ShareContent;
import com.tencent.tauth.Tencent;

/**
 * Both share methods only post onError and never call Tencent, and setShareToQQ ignores its flag.
 */
public class ShareQQ {
    private ShareListener listener;

    public ShareQQ(Tencent tencent) {
    }

    public ShareQQ setShareToQQ(boolean toQQ) {
        return this;
    }

    public ShareQQ setShareListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share(Activity activity, ShareContent content) {
        ShareFail.post(listener);
    }

    public void openQQMini(Activity activity, ShareContent content) {
        ShareFail.post(listener);
    }
}
