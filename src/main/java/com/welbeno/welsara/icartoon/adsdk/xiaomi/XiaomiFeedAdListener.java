package com.welbeno.welsara.icartoon.adsdk.xiaomi;

/**
 * TODO
 */
public class XiaomiFeedAdListener {
}
