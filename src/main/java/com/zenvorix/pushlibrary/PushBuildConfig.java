/*
 * Compile-time build flags: a release build with debugging switched off.
 */
package com.zenvorix.pushlibrary;

/**
 * 常量
 */
public final class PushBuildConfig {

    /**
     * 是否为调试构建
     */
    public static final boolean debug = false;

    public static final String packageName = "com.zenvorix.pushlibrary";

    public static final String buildType = "release";
}
