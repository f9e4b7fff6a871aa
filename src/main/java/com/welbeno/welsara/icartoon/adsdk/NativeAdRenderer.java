package com.welbeno.welsara.icartoon.adsdk;

/**
 * TODO
 */
public class NativeAdRenderer {
}
