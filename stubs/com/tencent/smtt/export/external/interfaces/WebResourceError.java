// Stand-in for the X5 resource error: the system WebView's error seen through X5's type.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}
