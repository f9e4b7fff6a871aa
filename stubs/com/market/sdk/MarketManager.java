// Stand-in for the Xiaomi app market SDK entry point.
package com.market.sdk;

public class MarketManager {
    private static final MarketManager INSTANCE = new MarketManager();
    private final FloatCardManager floatCardManager = new FloatCardManager();

    public static MarketManager getManager() {
        return INSTANCE;
    }

    public FloatCardManager getVelteVelManager() {
        return floatCardManager;
    }
}
