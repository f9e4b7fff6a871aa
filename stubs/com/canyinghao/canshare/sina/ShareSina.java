// Stand-in for CanShare's Weibo share: reports failure through the listener.
package com.canyinghao.canshare.sina;

import android.app.Activity;
import android.content.Intent;

import com.canyinghao.canshare.ShareFail;
import com.canyinghao.canshare.listener.ShareListener;
import com.canyinghao.canshare.model.ShareContent;
import com.sina.weibo.sdk.openapi.IWBAPI;

/**
 * share only posts onError and never reaches Weibo, and doResultIntent does nothing.
 */
public class ShareSina {
    private ShareListener listener;

    public ShareSina(IWBAPI api) {
    }

    public ShareSina setShareListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share(Activity activity, ShareContent content) {
        ShareFail.post(listener);
    }

    public void doResultIntent(Intent data) {
    }
}
