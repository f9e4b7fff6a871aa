// Part of the CanOkHttp replacement: the one setting that points the app's hosts at this machine.
// When the system property "welsara.server" holds a base URL (the app's server stand-in, e.g.
// http://127.0.0.1:8080), every request keeps its path and query but goes to that scheme, host and
// port, with the original host in the X-Original-Host header. Without the property nothing changes.
package com.canyinghao.canokhttp.util;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ServerRedirect implements Interceptor {

    public static final String PROPERTY = "welsara.server";

    /** The URL the request goes to under the setting, or the same URL without it. */
    public static HttpUrl redirect(HttpUrl url) {
        HttpUrl server = HttpUrl.parse(System.getProperty(PROPERTY, ""));
        if (server == null || url == null) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = redirect(request.url());
        if (target.equals(request.url())) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().url(target)
                .header("X-Original-Host", request.url().host()).build());
    }
}
