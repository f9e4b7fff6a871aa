// Stand-in for the X5 cookie sync manager: the system CookieManager syncs by itself, so this
// only flushes.
package com.tencent.smtt.sdk;

public class CookieSyncManager {
    private static final CookieSyncManager INSTANCE = new CookieSyncManager();

    public static CookieSyncManager getInstance() {
        return INSTANCE;
    }

    public void stopSync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
