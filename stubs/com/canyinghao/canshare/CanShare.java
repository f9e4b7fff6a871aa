// Stand-in for the CanShare library (WeChat/QQ/Weibo share and sign-in): holds the app's
// settings; every share reports failure through the listener.
package com.canyinghao.canshare;

import android.content.Context;
import android.content.Intent;

import com.canyinghao.canshare.listener.ShareListener;
import com.canyinghao.canshare.model.ShareContent;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * This stub only stores settings. share ignores its context, platform and content and always posts
 * onError, unlike the library, which hands the content to the chosen platform's client.
 */
public class CanShare {
    private static final CanShare INSTANCE = new CanShare();

    private String appAuthorities;
    private String weiXinAppId;
    private String qqAppId;
    private String weiBoAppId;
    private String weiXinSecret;
    private IWXAPI iwxapi;
    private ShareListener shareListener;
    private boolean winXinCode;

    public static CanShare getInstance() {
        return INSTANCE;
    }

    public void initConfig(String appAuthorities, String weiXinAppId, String qqAppId, String weiBoAppId, String weiXinSecret) {
        this.appAuthorities = appAuthorities;
        this.weiXinAppId = weiXinAppId;
        this.qqAppId = qqAppId;
        this.weiBoAppId = weiBoAppId;
        this.weiXinSecret = weiXinSecret;
    }

    public void initWXAPI(Context context) {
        iwxapi = WXAPIFactory.createWXAPI(context, weiXinAppId);
    }

    public IWXAPI getIWXAPI() {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(null, weiXinAppId);
        }
        return iwxapi;
    }

    public String getAppAuthorities() {
        return appAuthorities;
    }

    public String getWeiXinAppId() {
        return weiXinAppId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWeiBoAppId() {
        return weiBoAppId;
    }

    public String getWeiXinSecret() {
        return weiXinSecret;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /** Whether a WeChat sign-in should hand back only the code (onWeiXinLogin). */
    public void setWinXinCode(boolean winXinCode) {
        this.winXinCode = winXinCode;
    }

    public boolean isWinXinCode() {
        return winXinCode;
    }

    public void share(Context context, int platform, ShareContent content, ShareListener listener) {
        ShareFail.post(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
