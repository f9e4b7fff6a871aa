// Stand-in for the Xiaomi app market float-card download manager: no market app is present, so
// every call fails (false).
package com.market.sdk;

public class FloatCardManager {
    public boolean downloadByFloat(String packageName) {
        return false;
    }

    public boolean pauseByFloat(String packageName) {
        return false;
    }

    public boolean resumeByFloat(String packageName) {
        return false;
    }
}
