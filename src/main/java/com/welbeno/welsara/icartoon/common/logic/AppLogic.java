package com.welbeno.welsara.icartoon.common.logic;

/**
 * App-wide flags that outlive a screen.
 */
public class AppLogic {
    private static final AppLogic INSTANCE = new AppLogic();

    public static AppLogic getInstance() {
        return INSTANCE;
    }

    /**
     * The push-setting reward dialog has been shown; it is offered once.
     */
    public void onPushSettingDialogShown() {
        UserManager.getInstance().saveSetpushReward();
    }
}
