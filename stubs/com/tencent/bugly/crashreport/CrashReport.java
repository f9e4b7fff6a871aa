// Stand-in for Tencent Bugly crash reporting: records and sends nothing.
package com.tencent.bugly.crashreport;

public class CrashReport {
    public static void setUserId(String userId) {
    }
}
