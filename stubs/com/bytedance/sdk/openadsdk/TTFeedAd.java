// Stand-in for a Pangle feed ad; never handed out, since no ad loads.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
