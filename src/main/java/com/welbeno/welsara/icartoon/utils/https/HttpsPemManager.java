/*
 * Single shared entry point for remote certificates. requestPemUpdate starts the loader's check
 * and download, getSslStreams delegates stream lookup, and applySslConfig turns those streams into
 * a socket factory and trust manager on a CanConfig. The loader also calls applySslConfig after
 * installing a new set, so the global config picks it up while the app runs.
 */
package com.welbeno.welsara.icartoon.utils.https;

import android.text.TextUtils;

import com.canyinghao.canokhttp.CanConfig;
import com.welbeno.welsara.utils.DeviceIdHelper;
import com.cytatro.utils.SslUtils;

import java.io.InputStream;

/**
 * HTTPS 证书管理器（门面）。
 *
 * <p>对外提供：
 * <ul>
 *     <li>{@link #requestPemUpdate()}：请求服务端更新证书文件</li>
 *     <li>{@link #getSslStreams(String[])}：返回可用证书流（远程优先，回退到内置资源）</li>
 *     <li>{@link #applySslConfig(CanConfig)}：将证书应用到网络层</li>
 * </ul>
 *
 * <p>单例，内部依赖 {@link HttpsPemFileLoader} 完成下载与读取。
 */
public class HttpsPemManager {

    /** 远程证书是否启用，影响 {@link #getSslStreams} 走向 */
    public static boolean remotePemEnabled;

    private final HttpsPemFileLoader loader = new HttpsPemFileLoader();

    private HttpsPemManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and exactly once under JVM class-initialisation rules.
     */
    private static class SingletonHolder {
        private static final HttpsPemManager instance = new HttpsPemManager();
    }

    public static HttpsPemManager getInstance() {
        return HttpsPemManager.SingletonHolder.instance;
    }

    public void requestPemUpdate() {
        loader.checkHttpsPemFile();
    }

    /**
     * 读取证书输入流：远程（本地缓存）优先，不可用时回退到内置资源。
     *
     * @param hosts 需要验证的域名列表
     */
    public InputStream[] getSslStreams(String[] hosts) {
        return loader.getSslStreams(hosts);
    }

    /** 是否已有远程证书缓存 */
    public boolean hasCachedPem() {
        return !TextUtils.isEmpty(loader.getLastValidMd5());
    }

    /** 底层 loader */
    public HttpsPemFileLoader getLoader() {
        return loader;
    }

    /**
     * 预设证书验证：满足条件时将证书应用到 CanConfig。
     */
    public static void applySslConfig(CanConfig config) {
        // Outside production, or with no config, nothing is changed and the config keeps its
        // existing SSL setup.
        if (!DeviceIdHelper.isProduction() || config == null) {
            return;
        }
        String[] hostNames = {"https://api.comicapp.example"};
        SslUtils.SslParams sslParams = HttpsSslHelper.buildSslParams(hostNames);
        // Null means the streams failed validation; the config is then left as it was.
        if (sslParams == null) {
            return;
        }
        config.setNeedVerifierHostArray(hostNames);
        config.setVerifierSslParams(sslParams.socketFactory, sslParams.trustManager);
        config.setVerifierOkHttpClient(null);
    }
}
