package com.welbeno.welsara.push;

import android.app.Activity;

import com.cytatro.utils.ServiceLocator;

/**
 * 应用层的推送入口，推送逻辑在 {@link PushLogic}
 */
public class PushManager {

    /**
     * 用户打开通知权限后领取开启推送的奖励
     */
    public void onPushEnabled(Activity activity) {
        ServiceLocator.get(PushLogic.class).receivePushSettingReward(activity);
    }
}
