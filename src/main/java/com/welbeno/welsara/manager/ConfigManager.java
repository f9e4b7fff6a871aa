package com.welbeno.welsara.manager;

/**
 * 本地功能开关
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 数据源样式切换提示是否开启。The server config carries no switch for it, so it is on and the
     * tip's own stored flag decides.
     */
    public boolean isStyleTipEnabled() {
        return true;
    }
}
