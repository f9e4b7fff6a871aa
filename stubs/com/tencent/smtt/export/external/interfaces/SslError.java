// Stand-in for the X5 SSL error: the system WebView's error seen through X5's type.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
