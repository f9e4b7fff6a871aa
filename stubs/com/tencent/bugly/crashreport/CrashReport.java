// Stand-in for Bugly's CrashReport (crash reporting service): keeps nothing and sends nothing.
package com.tencent.bugly.crashreport;

public class CrashReport {

    public static void setUserId(String userId) {
    }
}
