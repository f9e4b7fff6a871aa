/*
 * Derives the production check from two AppConfig constants.
 */
package com.welbeno.welsara.utils;

import com.welbeno.welsara.AppConfig;

/**
 * 构建类型判断
 */
public class DebugUtils {

    /**
     * 正式包：release 构建且未开调试
     */
    public static boolean isProduction() {
        // Calling equals on the literal makes a null BUILD_TYPE yield false instead of throwing.
        return !AppConfig.DEBUG && "release".equals(AppConfig.BUILD_TYPE);
    }
}
