package com.huawei.secure.android.common.webview;

import android.util.Log;
import android.webkit.WebView;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Reads a WebView's URL, handing the read to another thread when m_2.a() is false and blocking
 * until it finishes.
 */
public class SafeGetUrl {
    private static final String c = "SafeGetUrl";

    private String a;

    private WebView b;
    private static final long d = 200L;

    public SafeGetUrl() {
    }

    public SafeGetUrl(WebView webView) {
        this.b = webView;
    }

    public WebView c() {
        return b;
    }

    public void d(String url) {
        this.a = url;
    }

    public void e(WebView webView) {
        this.b = webView;
    }

    public String b() {
        // Without a WebView the result is an empty string, never null.
        if (b == null) {
            return "";
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return b.getUrl();
        }
        // 在其他线程中读取 url,并等待其完成
        CountDownLatch  latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The URL comes back through field a, so the latch must count down only after it
                // is stored.
                d(b.getUrl());
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Log.e(c, "getUrlMethod: InterruptedException " + e.getMessage(), e);
            Thread.currentThread().interrupt();
            return "";
        }
        // If the wait is interrupted, this returns an empty string and keeps the interrupt status.
        return a;
    }
}
