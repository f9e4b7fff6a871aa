// Stand-in for the Pangle app-download listener type (the app only clears it).
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
