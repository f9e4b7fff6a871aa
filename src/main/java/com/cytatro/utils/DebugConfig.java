package com.cytatro.utils;

/**
 * Whether this is a debug build, in which failures are also printed.
 */
public class DebugConfig {

    public static final boolean debug = com.welbeno.welsara.AppConfig.DEBUG;
}
