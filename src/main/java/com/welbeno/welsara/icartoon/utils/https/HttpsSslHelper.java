/*
 * Turns certificate streams from HttpsPemManager into SSL parameters, refusing to build when the
 * stream array is missing, empty or has a null slot.
 */
package com.welbeno.welsara.icartoon.utils.https;

import androidx.annotation.Nullable;

import com.cytatro.utils.SslUtils;

import java.io.InputStream;

/**
 * 统一处理 SSL 证书的获取、校验、SSLSocketFactory 构建逻辑。
 * 对外提供简化的 {@link #buildSslParams(String[])} 方法，内部委托给 {@link HttpsPemManager}。
 */
public class HttpsSslHelper {

    /**
     * 获取证书流并构建 SSLSocketFactory。
     *
     * @param hostNames 需要验证的域名列表
     * @return SslParams，若证书无效则返回 null
     */
    @Nullable
    public static SslUtils.SslParams buildSslParams(String[] hostNames) {
        HttpsPemManager manager = HttpsPemManager.getInstance();
        InputStream[] streams = manager.getSslStreams(hostNames);
        // For example, an asset certificate that failed to open leaves a null slot, so null is
        // returned instead of passing a broken array to SslUtils.
        if (!areStreamsValid(streams)) {
            return null;
        }
        return SslUtils.getSslParamsForCertificates(streams);
    }

    /**
     * 获取默认 SSL 参数。
     */
    public static SslUtils.SslParams getDefaultSslParams() {
        return SslUtils.getDefaultSslParams();
    }

    /**
     * 检查证书流是否全部有效（非 null、非空、无空元素）
     */
    public static boolean areStreamsValid(InputStream[] streams) {
        if (streams == null || streams.length == 0) {
            return false;
        }
        for (InputStream stream : streams) {
            if (stream == null) {
                return false;
            }
        }
        return true;
    }
}
