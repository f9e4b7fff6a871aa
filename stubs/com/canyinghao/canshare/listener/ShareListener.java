// Stand-in for CanShare's share/sign-in result listener.
package com.canyinghao.canshare.listener;

import com.canyinghao.canshare.model.OauthInfo;

public interface ShareListener {
    void onComplete(int platform, OauthInfo info);

    void onWeiXinLogin(String code);

    void onError();

    void onCancel();

    void onNoInstall(int platform, String title);
}
