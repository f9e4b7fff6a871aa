// Stand-in for the X5 download listener: the system WebView's listener type.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
