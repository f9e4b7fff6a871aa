/*
 * Compile-time build constants: the release flags are switched off, version identity is fixed, and
 * base URLs are set for four backend services.
 */
package com.welbeno.welsara;

/**
 * 构建配置
 */
public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.welbeno.welsara";
    public static final String BUILD_TYPE = "release";
    /**
     * Read by BlockCanaryConfig together with BUILD_TYPE to tag block reports.
     */
    public static final int VERSION_CODE = 1903063225;
    public static final String VERSION_NAME = "3.6.13";

    public static final String BUILD_TIME = "2025.12.19.17.14.28";
    public static final String SERVER_URL = "https://main.api.example";
    public static final String OPS_SERVER_URL = "https://operations.api.example";
    public static final String PAY_SERVER_URL = "https://billing.api.example";
    /**
     * Unlike the other three bases, this one carries an explicit port.
     */
    public static final String RECOMMEND_SERVER_URL = "https://suggest.api.example:6443";
    public static final boolean ENABLE_LOG = false;
    public static final boolean ENABLE_MOCK_DATA = false;
}
