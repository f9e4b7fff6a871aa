package com.welbeno.welsara.icartoon.adsdk.xiaomi;

/**
 * Marks an int holding the play order of an ad config (playOrderId), by which the SDK slots are
 * tried.
 */
public @interface XiaomiAdType {
}
