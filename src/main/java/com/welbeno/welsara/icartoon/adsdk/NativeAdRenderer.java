package com.welbeno.welsara.icartoon.adsdk;

/**
 * Renders and destroys the native ads of lists and the reader; the work is done by AdViewUtils.
 */
public class NativeAdRenderer extends AdViewUtils {
}
