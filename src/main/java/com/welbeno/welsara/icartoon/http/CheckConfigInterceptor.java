package com.welbeno.welsara.icartoon.http;

import com.cytatro.utils.SingletonCache;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * After a request the server refused, checks whether the app config (and its credentials) is
 * missing and reloads it; at most once a minute.
 */
public class CheckConfigInterceptor implements Interceptor {
    private static final long MIN_INTERVAL_MILLIS = 60_000L;
    private static volatile long lastCheckTime;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        long now = System.currentTimeMillis();
        if (!response.isSuccessful() && now - lastCheckTime > MIN_INTERVAL_MILLIS) {
            lastCheckTime = now;
            SingletonCache.get(NoticeWelfareLogic.class).checkAndLoadConfig();
        }
        return response;
    }
}
