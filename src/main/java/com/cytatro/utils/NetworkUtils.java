package com.cytatro.utils;

import android.content.Context;

/**
 * Connectivity checks of {@link NetworkUtils2}, with isConnected.
 */
public class NetworkUtils extends NetworkUtils2 {

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }
}
