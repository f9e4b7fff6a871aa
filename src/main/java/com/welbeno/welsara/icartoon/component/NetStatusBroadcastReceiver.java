package com.welbeno.welsara.icartoon.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;

/**
 * Hears connectivity changes and tells the user when the network is lost.
 */
public class NetStatusBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ToastHelper.getInstance().isNetworkAvailable()) {
            ToastHelper.getInstance().showToast(R.string.msg_network_error);
        }
    }
}
