package com.welbeno.welsara.icartoon.component;

/**
 * TODO
 */
public class NetStatusBroadcastReceiver {
}
