/*
 * Reads the active network through ConnectivityManager and stores its type name in the
 * SensorsAnalyticsAPI singleton's common extra info. It writes nothing if that API has no context.
 */
package com.welsara.business.analytics.api.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Fills the common extra info that needs the device: the current network type ("WIFI",
 * "MOBILE", ... or "NONE").
 */
class LoadExCommonInfoRunnable implements Runnable {

    @Override
    public void run() {
        SensorsAnalyticsAPI api = SensorsAnalyticsAPI.getInstance();
        Context context = api.getContext();
        if (context == null) {
            return;
        }
        String netType = "NONE";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A network that exists but is not connected also leaves NONE.
            if (info != null && info.isConnected()) {
                netType = info.getTypeName();
            }
        }
        api.getExCommonInfo().setNet_type(netType);
    }
}
