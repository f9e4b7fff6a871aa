// Stand-in for CanOkHttp: a request builder over OkHttp. getInstance() starts a new request; url /
// add / addHeader / setTag / setCacheType / setMaxRetry ... describe it; get() or post() choose the
// method; setCallBack(...) sends it and delivers the outcome on the main thread. Also synchronous
// execute(), multipart uploadFile and file startDownload, all with the client built from the
// CanConfig given to init().
package com.canyinghao.canokhttp;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.handler.OkHandler;
import com.canyinghao.canokhttp.util.CanOkHttpUtil;
import com.canyinghao.canokhttp.util.ServerRedirect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.CertPathValidatorException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CanOkHttp {

    /** errorType of onFailure: the server answered with a status outside 200..299. */
    public static final int ERROR_HTTP = 1;
    /** errorType of onFailure: no answer (connection, timeout, DNS). */
    public static final int ERROR_NETWORK = 2;
    /** errorType of onFailure: the answer could not be read or parsed. */
    public static final int ERROR_PARSE = 3;

    private static final String TAG = "CanOkHttp";

    private static CanConfig globalConfig;
    private static OkHttpClient globalClient;
    private static volatile Map<String, ? extends List<String>> linesMap;

    private String url;
    private Object tag;
    private Integer cacheType;
    private Integer maxRetry;
    private Integer connectTimeout;
    private Integer readTimeout;
    private Integer writeTimeout;
    private Boolean retryOnConnectionFailure;
    private Dns dns;
    private boolean openLog;
    private boolean traceInfoTransform;
    private boolean post;
    /** Each entry: key, value, and "1" when the value is to be URL-encoded. */
    private final List<String[]> params = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public static void init(Application application, CanConfig config) {
        synchronized (CanOkHttp.class) {
            globalConfig = config;
            globalClient = null;
        }
    }

    public static CanConfig getDefaultConfig(Context context) {
        return new CanConfig(context.getApplicationContext());
    }

    public static CanConfig getGlobalConfig() {
        return globalConfig;
    }

    static synchronized void onConfigChanged(CanConfig config) {
        if (config == globalConfig) {
            globalClient = null;
        }
    }

    /** Alternative hosts per host, tried in order when a request to the host fails and may retry. */
    public static void setLinesMap(Map<String, ? extends List<String>> map) {
        linesMap = map;
    }

    public static CanOkHttp getInstance() {
        return new CanOkHttp();
    }

    private static synchronized OkHttpClient globalClient() {
        if (globalClient == null) {
            // The app's hosts go to the server that the "welsara.server" setting names, if any.
            OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new ServerRedirect());
            CanConfig config = globalConfig;
            if (config != null) {
                builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                        .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                        .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(config.retryOnConnectionFailure);
                if (config.dns != null) {
                    builder.dns(config.dns);
                }
                for (okhttp3.Interceptor interceptor : config.networkInterceptors) {
                    builder.addNetworkInterceptor(interceptor);
                }
                if (config.sslSocketFactory != null && config.trustManager != null) {
                    builder.sslSocketFactory(config.sslSocketFactory, config.trustManager);
                }
            }
            globalClient = builder.build();
        }
        return globalClient;
    }

    // ---- request description ----

    public CanOkHttp url(String url) {
        this.url = url;
        return this;
    }

    public CanOkHttp setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public CanOkHttp setCacheType(int cacheType) {
        this.cacheType = cacheType;
        return this;
    }

    public CanOkHttp setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
        return this;
    }

    public CanOkHttp setConnectTimeout(int seconds) {
        connectTimeout = seconds;
        return this;
    }

    public CanOkHttp setReadTimeout(int seconds) {
        readTimeout = seconds;
        return this;
    }

    public CanOkHttp setWriteTimeout(int seconds) {
        writeTimeout = seconds;
        return this;
    }

    public CanOkHttp setRetryOnConnectionFailure(boolean retry) {
        retryOnConnectionFailure = retry;
        return this;
    }

    public CanOkHttp setDns(Dns dns) {
        this.dns = dns;
        return this;
    }

    public CanOkHttp setOpenLog(boolean openLog) {
        this.openLog = openLog;
        return this;
    }

    /** Passes the body through the configured CanResponseTransform before it is parsed. */
    public CanOkHttp enableTraceInfoTransform() {
        traceInfoTransform = true;
        return this;
    }

    public CanOkHttp addHeader(String name, String value) {
        headers.put(name, value == null ? "" : value);
        return this;
    }

    /** Sets a parameter, replacing one of the same name. */
    public CanOkHttp add(String key, Object value) {
        return add(key, value, true);
    }

    /** Sets a parameter; with encode false its value is sent exactly as given. */
    public CanOkHttp add(String key, Object value, boolean encode) {
        for (int i = params.size() - 1; i >= 0; i--) {
            if (params.get(i)[0].equals(key)) {
                params.remove(i);
            }
        }
        params.add(new String[]{key, value == null ? "" : String.valueOf(value), encode ? "1" : "0"});
        return this;
    }

    /** Adds one more value under a name, keeping the earlier ones. */
    public CanOkHttp addRepeat(String key, Object value) {
        params.add(new String[]{key, value == null ? "" : String.valueOf(value), "1"});
        return this;
    }

    public CanOkHttp get() {
        post = false;
        return this;
    }

    public CanOkHttp post() {
        post = true;
        return this;
    }

    /** GET naming a public-parameter type; this replacement adds no public parameters. */
    public CanOkHttp get(int publicType) {
        return get();
    }

    /** POST naming a public-parameter type; this replacement adds no public parameters. */
    public CanOkHttp post(int publicType) {
        return post();
    }

    // ---- running ----

    /** The client with this request's own timeouts, DNS and retry settings. */
    public OkHttpClient getHttpClient() {
        OkHttpClient base = globalClient();
        CanConfig config = globalConfig;
        if (url != null && config != null && config.needVerifierHostArray != null) {
            for (String host : config.needVerifierHostArray) {
                if (host != null && url.startsWith(host)) {
                    if (config.verifierOkHttpClient != null) {
                        base = config.verifierOkHttpClient;
                    } else if (config.verifierSocketFactory != null && config.verifierTrustManager != null) {
                        base = base.newBuilder().sslSocketFactory(config.verifierSocketFactory, config.verifierTrustManager).build();
                    }
                    break;
                }
            }
        }
        if (connectTimeout == null && readTimeout == null && writeTimeout == null
                && retryOnConnectionFailure == null && dns == null) {
            return base;
        }
        OkHttpClient.Builder builder = base.newBuilder();
        if (connectTimeout != null) {
            builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        }
        if (readTimeout != null) {
            builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        }
        if (writeTimeout != null) {
            builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
        }
        if (retryOnConnectionFailure != null) {
            builder.retryOnConnectionFailure(retryOnConnectionFailure);
        }
        if (dns != null) {
            builder.dns(dns);
        }
        return builder.build();
    }

    private int cacheType() {
        if (cacheType != null) {
            return cacheType;
        }
        return globalConfig == null ? 0 : globalConfig.cacheType;
    }

    private int maxRetry() {
        if (maxRetry != null) {
            return maxRetry;
        }
        return globalConfig == null ? 0 : globalConfig.maxRetry;
    }

    private boolean isJsonBody() {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey()) && header.getValue().contains("json")) {
                return true;
            }
        }
        return false;
    }

    private Request buildRequest(String requestUrl, RequestBody body) {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        if (body != null) {
            return builder.url(requestUrl).post(body).build();
        }
        if (!post) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(requestUrl).newBuilder();
            for (String[] p : params) {
                if ("1".equals(p[2])) {
                    urlBuilder.addQueryParameter(p[0], p[1]);
                } else {
                    urlBuilder.addEncodedQueryParameter(p[0], p[1]);
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        if (isJsonBody()) {
            Map<String, String> map = new LinkedHashMap<>();
            for (String[] p : params) {
                map.put(p[0], p[1]);
            }
            return builder.url(requestUrl)
                    .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), JSON.toJSONString(map)))
                    .build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (String[] p : params) {
            if ("1".equals(p[2])) {
                form.add(p[0], p[1]);
            } else {
                form.addEncoded(p[0], p[1]);
            }
        }
        return builder.url(requestUrl).post(form.build()).build();
    }

    /** The URL of a retry: the host swapped for the next line of the lines map, if it has one. */
    private String urlForAttempt(int attempt) {
        Map<String, ? extends List<String>> lines = linesMap;
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (attempt == 0 || lines == null || parsed == null) {
            return url;
        }
        List<String> hosts = lines.get(parsed.host());
        if (hosts == null || hosts.size() < attempt || TextUtils.isEmpty(hosts.get(attempt - 1))) {
            return url;
        }
        try {
            return parsed.newBuilder().host(hosts.get(attempt - 1)).build().toString();
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    private String cacheKey() {
        StringBuilder sb = new StringBuilder(String.valueOf(url));
        for (String[] p : params) {
            sb.append('&').append(p[0]).append('=').append(p[1]);
        }
        return CanOkHttpUtil.MD5StringTo32Bit(sb.toString(), true);
    }

    private static ACache responseCache() {
        CanConfig config = globalConfig;
        if (config == null || config.context == null) {
            return null;
        }
        return ACache.get(new File(config.context.getCacheDir(), "CanOkHttp"));
    }

    private void log(String message) {
        if (openLog) {
            Log.d(TAG, message);
        }
    }

    /** Sends the request; the callback hears the outcome on the main thread. */
    public void setCallBack(final CanSimpleCallBack callBack) {
        final CanSimpleCallBack cb = callBack != null ? callBack : new CanSimpleCallBack();
        final int type = cacheType();
        final ACache cache = type != 0 ? responseCache() : null;
        final String key = type != 0 ? cacheKey() : null;
        final OkHttpClient client = getHttpClient();
        final boolean[] cancelled = {false};
        final CanSimpleCallBack.Poster poster = runnable -> OkHandler.getInstance().post(() -> {
            if (!cancelled[0]) {
                runnable.run();
            }
        });
        if (type == 1 && cache != null) {
            final String stored = cache.getAsString(key);
            if (stored != null) {
                new Thread(() -> cb.handleBody(stored, true, poster), TAG).start();
            }
        }
        send(client, cb, poster, cancelled, cache, key, type, 0);
    }

    private void send(final OkHttpClient client, final CanSimpleCallBack cb, final CanSimpleCallBack.Poster poster,
                      final boolean[] cancelled, final ACache cache, final String key, final int type, final int attempt) {
        final Request request;
        try {
            request = buildRequest(urlForAttempt(attempt), null);
        } catch (IllegalArgumentException | NullPointerException e) {
            poster.post(() -> cb.onFailure(ERROR_NETWORK, 0, String.valueOf(e.getMessage())));
            return;
        }
        log("--> " + request.method() + " " + request.url());
        final Call call = client.newCall(request);
        CanCallManager.putCall(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                CanCallManager.removeCall(tag, c);
                if (c.isCanceled()) {
                    cancelled[0] = true;
                    return;
                }
                log("<-- failed " + request.url() + ": " + e);
                notifyCertPathInvalid(e);
                if (attempt < maxRetry()) {
                    send(client, cb, poster, cancelled, cache, key, type, attempt + 1);
                    return;
                }
                String stored = type > 1 && cache != null ? cache.getAsString(key) : null;
                if (stored != null) {
                    cb.handleBody(stored, true, poster);
                } else {
                    poster.post(() -> cb.onFailure(ERROR_NETWORK, 0, String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                CanCallManager.removeCall(tag, c);
                if (c.isCanceled()) {
                    cancelled[0] = true;
                    response.close();
                    return;
                }
                final int code = response.code();
                log("<-- " + code + " " + request.url());
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    onFailure(c, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    final String message = response.message();
                    poster.post(() -> cb.onFailure(ERROR_HTTP, code, message));
                    return;
                }
                CanConfig config = globalConfig;
                if (traceInfoTransform && config != null && config.canResponseTransform != null) {
                    body = config.canResponseTransform.transForm(body);
                }
                if (cache != null && body != null) {
                    int survival = config == null ? 0 : config.cacheSurvivalTime;
                    if (survival > 0) {
                        cache.put(key, body, survival);
                    } else {
                        cache.put(key, body);
                    }
                }
                cb.handleBody(body, false, poster);
            }
        });
    }

    private static void notifyCertPathInvalid(IOException e) {
        CanConfig config = globalConfig;
        if (config == null || config.sllCertPathInvalidListener == null || !(e instanceof SSLHandshakeException)) {
            return;
        }
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof CertPathValidatorException) {
                OkHandler.getInstance().post(config.sllCertPathInvalidListener::onSLLCertPathInvalid);
                return;
            }
        }
    }

    /** Sends the request on the calling thread; null when it could not be sent. */
    public Response execute() {
        try {
            Call call = getHttpClient().newCall(buildRequest(url, null));
            CanCallManager.putCall(tag, call);
            try {
                return call.execute();
            } finally {
                CanCallManager.removeCall(tag, call);
            }
        } catch (IOException | IllegalArgumentException | NullPointerException e) {
            log("execute failed: " + e);
            return null;
        }
    }

    /** POSTs the parameters and one file as multipart form data; the body goes to onResponse. */
    public void uploadFile(String uploadUrl, String fileKey, String filePath, CanSimpleCallBack callBack) {
        final CanSimpleCallBack cb = callBack != null ? callBack : new CanSimpleCallBack();
        final CanSimpleCallBack.Poster poster = runnable -> OkHandler.getInstance().post(runnable);
        File file = new File(filePath == null ? "" : filePath);
        if (!file.isFile()) {
            poster.post(() -> cb.onFailure(ERROR_PARSE, 0, "file not found: " + filePath));
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] p : params) {
            body.addFormDataPart(p[0], p[1]);
        }
        body.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.get("application/octet-stream"), file));
        final Request request;
        try {
            request = buildRequest(uploadUrl, body.build());
        } catch (IllegalArgumentException | NullPointerException e) {
            poster.post(() -> cb.onFailure(ERROR_NETWORK, 0, String.valueOf(e.getMessage())));
            return;
        }
        Call call = getHttpClient().newCall(request);
        CanCallManager.putCall(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                CanCallManager.removeCall(tag, c);
                if (!c.isCanceled()) {
                    poster.post(() -> cb.onFailure(ERROR_NETWORK, 0, String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                CanCallManager.removeCall(tag, c);
                try (ResponseBody responseBody = response.body()) {
                    final int code = response.code();
                    if (!response.isSuccessful()) {
                        poster.post(() -> cb.onFailure(ERROR_HTTP, code, response.message()));
                        return;
                    }
                    cb.handleBody(responseBody == null ? "" : responseBody.string(), false, poster);
                }
            }
        });
    }

    /**
     * Downloads the URL into the configured download folder, reporting onProgress and then
     * onFileSuccess(status, message, path).
     */
    public void startDownload(final String downloadUrl, CanSimpleCallBack callBack) {
        startDownload(downloadUrl, callBack, fileNameOf(downloadUrl));
    }

    /** The same, saving under the given file name. */
    public void startDownload(final String downloadUrl, CanSimpleCallBack callBack, String fileName) {
        final CanSimpleCallBack cb = callBack != null ? callBack : new CanSimpleCallBack();
        final CanSimpleCallBack.Poster poster = runnable -> OkHandler.getInstance().post(runnable);
        CanConfig config = globalConfig;
        String dir = config != null && config.downloadFileDir != null ? config.downloadFileDir
                : (config != null && config.context != null ? config.context.getCacheDir().getAbsolutePath() : null);
        final Request request;
        try {
            request = buildRequest(downloadUrl, null);
        } catch (IllegalArgumentException | NullPointerException e) {
            poster.post(() -> cb.onFailure(ERROR_NETWORK, 0, String.valueOf(e.getMessage())));
            return;
        }
        final File target = new File(dir, TextUtils.isEmpty(fileName) ? fileNameOf(downloadUrl) : fileName);
        Call call = getHttpClient().newCall(request);
        CanCallManager.putCall(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                CanCallManager.removeCall(tag, c);
                if (!c.isCanceled()) {
                    poster.post(() -> cb.onFailure(ERROR_NETWORK, 0, String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                CanCallManager.removeCall(tag, c);
                final int code = response.code();
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    poster.post(() -> cb.onFailure(ERROR_HTTP, code, response.message()));
                    return;
                }
                try {
                    writeBody(response.body(), target, (read, total, done) ->
                            poster.post(() -> cb.onProgress(read, total, done)));
                } catch (IOException e) {
                    poster.post(() -> cb.onFailure(ERROR_NETWORK, code, String.valueOf(e.getMessage())));
                    return;
                }
                poster.post(() -> cb.onFileSuccess(code, "", target.getAbsolutePath()));
            }
        });
    }

    /** The last path segment of a URL, or its MD5 when it has none. */
    public static String fileNameOf(String fileUrl) {
        HttpUrl parsed = fileUrl == null ? null : HttpUrl.parse(fileUrl);
        List<String> segments = parsed == null ? null : parsed.pathSegments();
        String last = segments == null || segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return TextUtils.isEmpty(last) ? CanOkHttpUtil.MD5StringTo32Bit(String.valueOf(fileUrl), true) : last;
    }

    /** Progress of a body being written to a file. */
    public interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
    }

    /** Writes the body into target through a temporary file, reporting progress now and then. */
    public static void writeBody(ResponseBody body, File target, ProgressListener listener) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("cannot create " + parent);
        }
        File temp = new File(target.getAbsolutePath() + ".tmp");
        long total = body.contentLength();
        long read = 0;
        long lastReport = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new java.io.FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                long now = System.currentTimeMillis();
                if (listener != null && now - lastReport > 200) {
                    lastReport = now;
                    listener.onProgress(read, total, false);
                }
            }
        } finally {
            body.close();
        }
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
        if (listener != null) {
            listener.onProgress(read, total < 0 ? read : total, true);
        }
    }
}
