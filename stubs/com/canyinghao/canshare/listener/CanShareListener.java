// Stand-in for CanShare's listener base: every result is optional.
package com.canyinghao.canshare.listener;

import com.canyinghao.canshare.model.OauthInfo;

public abstract class CanShareListener implements ShareListener {
    @Override
    public void onComplete(int platform, OauthInfo info) {
    }

    @Override
    public void onWeiXinLogin(String code) {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onNoInstall(int platform, String title) {
    }
}
