// Stand-in for CanOkHttp's CanConfig: the global settings CanOkHttp.init builds its OkHttp client
// from (timeouts, interceptors, DNS, SSL, retries, cache, download folder, response transform).
package com.canyinghao.canokhttp;

import android.content.Context;

import com.canyinghao.canokhttp.callback.SLLCertPathInvalidListener;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class CanConfig {

    final Context context;
    List<Interceptor> networkInterceptors = new ArrayList<>();
    int connectTimeout = 15;
    int readTimeout = 15;
    int writeTimeout = 15;
    boolean retryOnConnectionFailure = true;
    int maxRetry;
    Dns dns;
    String downloadFileDir;
    int cacheType;
    /** Seconds a stored response stays valid; 0 keeps it until replaced. */
    int cacheSurvivalTime;
    CanResponseTransform canResponseTransform;
    SLLCertPathInvalidListener sllCertPathInvalidListener;
    SSLSocketFactory sslSocketFactory;
    X509TrustManager trustManager;
    String[] needVerifierHostArray;
    SSLSocketFactory verifierSocketFactory;
    X509TrustManager verifierTrustManager;
    OkHttpClient verifierOkHttpClient;
    // Kept as given; this replacement adds no public parameters and no time stamp of its own.
    boolean json;
    int publicType;
    String timeStamp;
    int useClientType;
    int downloadDelayTime;
    boolean downAccessFile;
    int cacheNoHttpTime;

    public CanConfig(Context context) {
        this.context = context;
    }

    public CanConfig setNetworkInterceptors(List<Interceptor> interceptors) {
        networkInterceptors = interceptors == null ? new ArrayList<>() : interceptors;
        return this;
    }

    public CanConfig setJson(boolean json) {
        this.json = json;
        return this;
    }

    public CanConfig setPublicType(int publicType) {
        this.publicType = publicType;
        return this;
    }

    public CanConfig setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    /** Seconds. */
    public CanConfig setConnectTimeout(int seconds) {
        connectTimeout = seconds;
        return this;
    }

    public CanConfig setReadTimeout(int seconds) {
        readTimeout = seconds;
        return this;
    }

    public CanConfig setWriteTimeout(int seconds) {
        writeTimeout = seconds;
        return this;
    }

    public CanConfig setDownloadDelayTime(int millis) {
        downloadDelayTime = millis;
        return this;
    }

    public CanConfig setRetryOnConnectionFailure(boolean retry) {
        retryOnConnectionFailure = retry;
        return this;
    }

    public CanConfig setDownAccessFile(boolean downAccessFile) {
        this.downAccessFile = downAccessFile;
        return this;
    }

    public CanConfig setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
        return this;
    }

    public CanConfig setUseClientType(int useClientType) {
        this.useClientType = useClientType;
        return this;
    }

    public CanConfig setDns(Dns dns) {
        this.dns = dns;
        return this;
    }

    public CanConfig setDownloadFileDir(String dir) {
        downloadFileDir = dir;
        return this;
    }

    public CanConfig setCacheNoHttpTime(int seconds) {
        cacheNoHttpTime = seconds;
        return this;
    }

    public CanConfig setCacheSurvivalTime(int seconds) {
        cacheSurvivalTime = seconds;
        return this;
    }

    public CanConfig setCanResponseTransform(CanResponseTransform transform) {
        canResponseTransform = transform;
        return this;
    }

    public CanConfig setSLLCertPathInvalidListener(SLLCertPathInvalidListener listener) {
        sllCertPathInvalidListener = listener;
        return this;
    }

    public CanConfig setCacheType(int cacheType) {
        this.cacheType = cacheType;
        return this;
    }

    public CanConfig setSslParams(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
        sslSocketFactory = socketFactory;
        this.trustManager = trustManager;
        CanOkHttp.onConfigChanged(this);
        return this;
    }

    /** Hosts (URL prefixes) whose requests use the verifier SSL settings. */
    public CanConfig setNeedVerifierHostArray(String[] hosts) {
        needVerifierHostArray = hosts;
        return this;
    }

    public CanConfig setVerifierSslParams(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
        verifierSocketFactory = socketFactory;
        verifierTrustManager = trustManager;
        CanOkHttp.onConfigChanged(this);
        return this;
    }

    public CanConfig setVerifierOkHttpClient(OkHttpClient client) {
        verifierOkHttpClient = client;
        return this;
    }
}
