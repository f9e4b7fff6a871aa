package com.huawei.secure.android.common.webview;

import android.util.Log;
import android.webkit.WebView;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Reads a WebView's URL, handing the read to the main thread when called on another one and blocking
 * until it finishes.
 */
public class SafeGetUrl {
    private static final String TAG = "SafeGetUrl";

    private String url;

    private WebView webView;
    private static final long d = 200L;

    public SafeGetUrl() {
    }

    public SafeGetUrl(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public String getUrlMethod() {
        // Without a WebView the result is an empty string, never null.
        if (webView == null) {
            return "";
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return webView.getUrl();
        }
        // 在其他线程中读取 url,并等待其完成
        CountDownLatch  latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The URL comes back through field url, so the latch must count down only after it
                // is stored.
                setUrl(webView.getUrl());
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Log.e(TAG, "getUrlMethod: InterruptedException " + e.getMessage(), e);
            Thread.currentThread().interrupt();
            return "";
        }
        // If the wait is interrupted, this returns an empty string and keeps the interrupt status.
        return url;
    }
}
