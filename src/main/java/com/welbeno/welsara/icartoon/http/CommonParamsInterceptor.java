/*
 * Adds shared headers, query parameters and form fields to OkHttp requests through one
 * process-wide interceptor instance. The nested Builder fills that instance by writing straight
 * into the static singleton, and addDeviceId and addOaid later write into all three parameter
 * maps. On each call headers come first. Non-POST requests then get query parameters merged into
 * the URL, and form-encoded POST requests get their body rebuilt with the common fields, while
 * other POST bodies keep only the header changes. A per-thread flag taken from the URL decides
 * whether platform is left off the query.
 */
package com.welbeno.welsara.icartoon.http;

import android.text.TextUtils;

import com.welbeno.welsara.App;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.utils.DeviceIdHelper;
import com.cytatro.utils.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MultipartBody;

import okio.Buffer;

//拦截器
public class CommonParamsInterceptor implements Interceptor {

    /**
     * 公共参数字符串
     */
    ConcurrentHashMap<String, String> queryParamsMap = new ConcurrentHashMap<>();

    /**
     * 公共参数
     */
    ConcurrentHashMap<String, String> paramsMap = new ConcurrentHashMap<>();

    /**
     * 公共Header字符串
     */
    ConcurrentHashMap<String, String> headerParamsMap = new ConcurrentHashMap<>();

    /**
     * Raw "Name: value" lines added after the keyed headers; Builder only accepts entries that
     * contain a colon.
     */
    List<String> headerLinesList = new ArrayList<>();
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile CommonParamsInterceptor sInterceptor;
    /**
     * Static cache filled on the first request that finds it empty; a blank value is read again on
     * each request until a non-empty id is stored and then reused.
     */
    private static String mAndroidId;

    private CommonParamsInterceptor() {
    }

    /**
     * If nothing has built the instance yet, this creates one with empty maps, and with empty maps
     * intercept adds no headers, query or form fields until addDeviceId or addOaid fill them.
     */
    public static CommonParamsInterceptor getInstance() {
        if (sInterceptor == null) {
            synchronized (CommonParamsInterceptor.class) {
                if (sInterceptor == null) {
                    sInterceptor = new Builder().build();
                }
            }
        }
        return sInterceptor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Read fresh on each request and reused by the header, query and form steps below, so all
        // three carry the same ids within one call.
        String session_id = ReportHelper.getInstance().getSessionId();
        String deviceId = ComicUtils.getDeviceId();
        String oaid = DeviceIdHelper.getDefaultInstance().getSmhId(App.getInstance());
        if (TextUtils.isEmpty(mAndroidId)) {
            mAndroidId = ToastHelper.getInstance().getAndroidId();
        }
        //获取request
        Request request = chain.request();
        // Must run before the query step, because injectParamsIntoUrl reads the per-thread flag it
        // sets.
        checkFliterUrl(request.url().toString());
        // Starts from the original request; every later step edits this one builder, so header
        // changes survive whichever return path is taken.
        Request.Builder requestBuilder = request.newBuilder();
        Headers.Builder headerBuilder = request.headers().newBuilder();
        //添加公共 Header
        if (headerParamsMap.size() > 0) {//GET和Post的公共Header都是在这里注入的
            // The per-user headers below are only added when at least one common header exists;
            // with an empty map no uid, device or session header is sent. Headers.Builder.add
            // appends, so a name the caller already set ends up twice.
            for (Map.Entry<String, String> params : headerParamsMap.entrySet()) {
                headerBuilder.add(params.getKey(), params.getValue());
            }
            if (!TextUtils.isEmpty(UserManager.getInstance().getUid())) {
                headerBuilder.add("uid", UserManager.getInstance().getUid());
            }
            // A negative vip_form sends nothing; 0 and above are sent as text, e.g. 2 becomes "2".
            int vipForm = UserManager.getInstance().getUserOrDefault().vip_form;
            if (vipForm >= 0) {
                headerBuilder.add("vip_form", String.valueOf(vipForm));
            }
            if (!TextUtils.isEmpty(deviceId)) {
                headerBuilder.add("device_id", deviceId);
            }
            if (!TextUtils.isEmpty(oaid)) {
                headerBuilder.add("oaid", oaid);
            }
            if (!TextUtils.isEmpty(mAndroidId)) {
                headerBuilder.add("android_id", mAndroidId);
            }
            headerBuilder.add("gender", DataSourceManager.getInstance().getStyle() + "");
            headerBuilder.add("access", ToastHelper.getInstance().getAccess());
            if (!TextUtils.isEmpty(session_id)) {
                headerBuilder.add("sessionid", session_id);
            }
            // headers() replaces the whole header set, so it is applied again after the raw lines
            // are appended below.
            requestBuilder.headers(headerBuilder.build());
        }

        // The raw lines go into the same headerBuilder, so the second headers() call carries both
        // the keyed headers and these lines.
        if (headerLinesList.size() > 0) {//GET和Post的公共Header都是在这里注入的
            for (String line : headerLinesList) {
                headerBuilder.add(line);
            }
            requestBuilder.headers(headerBuilder.build());
        }

        // Every method other than POST takes the query path. The user fields are written into the
        // shared map itself, so they stay there for later requests; vip_form is removed when
        // negative so an earlier value does not linger.
        if (null != queryParamsMap && queryParamsMap.size() > 0 && !request.method().equals("POST")) {
            if (!TextUtils.isEmpty(UserManager.getInstance().getUid())) {
                queryParamsMap.put("uid", UserManager.getInstance().getUid());
            }

            if (!TextUtils.isEmpty(deviceId)) {
                queryParamsMap.put("udid", deviceId);
            }
            if (!TextUtils.isEmpty(oaid)) {
                queryParamsMap.put("oaid", oaid);
            }

            if (!TextUtils.isEmpty(mAndroidId)) {
                queryParamsMap.put("android_id", mAndroidId);
            }
            int vipForm = UserManager.getInstance().getUserOrDefault().vip_form;
            if (vipForm >= 0) {
                queryParamsMap.put("vip_form", String.valueOf(vipForm));
            } else {
                queryParamsMap.remove("vip_form");
            }
            queryParamsMap.put("gender", DataSourceManager.getInstance().getStyle() + "");
            // The returned Request is only used for its method check below; the rebuilt URL lives
            // on in requestBuilder, which is built again before proceeding.
            request = injectParamsIntoUrl(request.url().newBuilder(), requestBuilder, queryParamsMap);
        }
        // Non-POST requests, and POSTs when no common form fields exist, end here with only header
        // and URL changes.
        if (null == paramsMap || paramsMap.size() <= 0 || !request.method().equals("POST")) {
            request = requestBuilder.build();
            return chain.proceed(request);
        }
        // gender is refreshed in the shared map on each form-path POST so the form carries the
        // current style value.
        paramsMap.put("gender", DataSourceManager.getInstance().getStyle() + "");

        // Only FormBody is rewritten; JSON, multipart or other bodies go out unchanged apart from
        // the headers.
        if (!(request.body() instanceof FormBody)) {
            if (request.body() instanceof MultipartBody) {
                request = requestBuilder.build();
            } else {
                request = requestBuilder.build();
            }
            return chain.proceed(request);
        }

        // The rebuilt form holds the original fields first, in order and encoded as they were,
        // then missing user fields, then the common fields.
        FormBody.Builder newFormBody = new FormBody.Builder();
        FormBody oidFormBody = (FormBody) request.body();
        int oldFormSize = oidFormBody.size();
        // Names of original fields that also exist in paramsMap; the loop further down skips those
        // keys so the caller's own value wins over the common one.
        List<String> oldParam = new ArrayList<>();
        if (oldFormSize > 0) {
            boolean isAlreadyHasOpenId = false;
            boolean isAlreadyHasType = false;
            boolean isAlreadyHasUid = false;
            for (int i = 0; i < oldFormSize; i++) {
                if (null != paramsMap && paramsMap.containsKey(oidFormBody.name(i))) {
                    oldParam.add(oidFormBody.name(i));
                }

                if (TextUtils.equals(oidFormBody.name(i), "openid")) {
                    isAlreadyHasOpenId = true;
                }
                if (TextUtils.equals(oidFormBody.name(i), "type")) {
                    isAlreadyHasType = true;
                }
                if (TextUtils.equals(oidFormBody.name(i), "uid")) {
                    isAlreadyHasUid = true;
                }
                newFormBody.addEncoded(oidFormBody.encodedName(i), oidFormBody.encodedValue(i));
            }
            // openid, type and uid are only added when the caller did not send them and the user
            // manager has a non-empty value. These and vip_form are only appended when the
            // original form had at least one field; an empty form gets only the common fields.
            if (!isAlreadyHasOpenId && !TextUtils.isEmpty(UserManager.getInstance().getOpenid())) {
                newFormBody.add("openid", UserManager.getInstance().getOpenid());
            }

            if (!isAlreadyHasType && !TextUtils.isEmpty(UserManager.getInstance().getUserType())) {
                newFormBody.add("type", UserManager.getInstance().getUserType());
            }
            if (!isAlreadyHasUid && !TextUtils.isEmpty(UserManager.getInstance().getUid())) {
                newFormBody.add("uid", UserManager.getInstance().getUid());
            }
            int vipForm = UserManager.getInstance().getUserOrDefault().vip_form;
            if (vipForm >= 0) {
                newFormBody.add("vip_form", String.valueOf(vipForm));
            }
        }
        if (paramsMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (!CollectionUtils.isEmpty(oldParam) && oldParam.contains(entry.getKey())) {
                    continue;
                }
                // Common fields with empty values are skipped, so a blank entry never produces
                // "key=" in the body.
                if (TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                newFormBody.add(entry.getKey(), entry.getValue());
            }
            // These four are added with add, not replaced, so if the original form or paramsMap
            // already holds one of these names the body carries it twice.
            if (!TextUtils.isEmpty(session_id)) {
                newFormBody.add("sessionid", session_id);
            }

            if (!TextUtils.isEmpty(deviceId)) {
                newFormBody.add("udid", deviceId);
            }

            if (!TextUtils.isEmpty(oaid)) {
                newFormBody.add("oaid", oaid);
            }
            if (!TextUtils.isEmpty(mAndroidId)) {
                newFormBody.add("android_id", mAndroidId);
            }
        }
        // The body size changed, so the old Content-Length is dropped and a new one is set from
        // the rebuilt form; e.g. if a=1 gained only gender=0, the body a=1&gender=0 is 12 bytes.
        requestBuilder.removeHeader("Content-Length");
        RequestBody formBody = newFormBody.build();
        requestBuilder.addHeader("Content-Length", String.valueOf(formBody.contentLength()));
        requestBuilder.url(request.url());//保留原始url
        requestBuilder.post(formBody);
        request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Writes the body into an Okio buffer and decodes it as UTF-8; a null body gives an empty
     * string and a write failure gives a fixed marker text instead of an exception.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    @SuppressWarnings("unused")
    public static class Builder {
        /**
         * Each new Builder replaces the static singleton with a fresh empty instance, so building
         * again discards every parameter set earlier, including on the object getInstance
         * returned.
         */
        public Builder() {
            sInterceptor = new CommonParamsInterceptor();
        }

        /**
         * Rejects a line without a colon with IllegalArgumentException; the line is stored as
         * given and parsed by Headers.Builder.add on each request.
         */
        public Builder addHeaderLine(String headerLine) {
            int index = headerLine.indexOf(":");
            if (index == -1) {
                throw new IllegalArgumentException("Unexpected header: " + headerLine);
            }
            sInterceptor.headerLinesList.add(headerLine);
            return this;
        }

        /**
         * Checks each line in order; a bad line throws after the earlier valid ones were already
         * stored.
         */
        public Builder addHeaderLinesList(List<String> headerLinesList) {
            for (String headerLine : headerLinesList) {
                int index = headerLine.indexOf(":");
                if (index == -1) {
                    throw new IllegalArgumentException("Unexpected header: " + headerLine);
                }
                sInterceptor.headerLinesList.add(headerLine);
            }
            return this;
        }

        /**
         * A null key or value is ignored here, since the ConcurrentHashMap would reject it.
         */
        public Builder addHeaderParam(String key, String value) {
            if (null != key && null != value) {
                sInterceptor.headerParamsMap.put(key, value);
            }
            return this;
        }

        /**
         * putAll goes straight to the ConcurrentHashMap, so a null key or value in the given map
         * throws NullPointerException, possibly after some entries were copied.
         */
        public Builder addHeaderParamsMap(Map<String, String> headerParamsMap) {
            sInterceptor.headerParamsMap.putAll(headerParamsMap);
            return this;
        }

        /**
         * Entries here only go into form-encoded POST bodies.
         */
        public Builder addParam(String key, String value) {
            if (null != key && null != value) {
                sInterceptor.paramsMap.put(key, value);
            }
            return this;
        }

        public Builder addParamsMap(Map<String, String> paramsMap) {
            sInterceptor.paramsMap.putAll(paramsMap);
            return this;
        }

        /**
         * Entries here only go into the URLs of non-POST requests.
         */
        public Builder addQueryParam(String key, String value) {
            if (null != key && null != value) {
                sInterceptor.queryParamsMap.put(key, value);
            }
            return this;
        }

        public Builder addQueryParamsMap(Map<String, String> queryParamsMap) {
            sInterceptor.queryParamsMap.putAll(queryParamsMap);
            return this;
        }

        /**
         * Returns the instance the constructor stored; getInstance hands out the same object
         * afterwards.
         */
        public CommonParamsInterceptor build() {
            return sInterceptor;
        }
    }

    //功能内容:是否可以注入url
    private boolean canInjectIntoUrl(Request request) {
        // Returns false for a null request, a non-POST method, a missing body or a body without a
        // content type before the subtype is looked at.
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false;
        }
        RequestBody body = request.body();
        if (body == null) {
            return false;
        }
        MediaType mediaType = body.contentType();
        if (mediaType == null) {
            return false;
        }
        return TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded")
                && TextUtils.equals(mediaType.subtype(), "form-data");
    }

    //功能内容:注入请求参数到url中
    private Request injectParamsIntoUrl(HttpUrl.Builder httpUrlBuilder, Request.Builder request, Map<String, String> paramsMap) {
        if (paramsMap.size() > 0) {
            // The iteration order of the ConcurrentHashMap decides the order of the added query
            // parameters.
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                //特殊url不拼接platform参数
                if (TextUtils.equals(entry.getKey(), "platform") && Boolean.TRUE.equals(specialUrlFlag.get())) {
                    continue;
                }
                // For these five keys the caller's existing values are dropped so the common value
                // replaces them; any other key is appended, so a caller's own value stays next to
                // the common one.
                if (TextUtils.equals(entry.getKey(), "version")
                        || TextUtils.equals(entry.getKey(), "platform")
                        || TextUtils.equals(entry.getKey(), "udid") || TextUtils.equals(entry.getKey(), "channel")
                        || TextUtils.equals(entry.getKey(), "platformname")) {
                    httpUrlBuilder.removeAllQueryParameters(entry.getKey());
                }
                httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            // uid is always reset to the current user id, even when the caller put its own uid in
            // the URL.
            httpUrlBuilder.removeAllQueryParameters("uid");
            httpUrlBuilder.addQueryParameter("uid", UserManager.getInstance().getUid());
            // The session id is read again here rather than passed in; an empty id adds nothing.
            String sessionId = ReportHelper.getInstance().getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                httpUrlBuilder.addQueryParameter("sessionid", sessionId);
            }
            request.url(httpUrlBuilder.build());
            return request.build();
        }
        // Reached only for an empty map, and intercept only calls this after checking that the map
        // is not empty.
        return null;
    }

    /**
     * Stores the id as device_id for headers and udid for forms and queries; once headerParamsMap
     * is non-empty, header injection turns on. A null id throws NullPointerException from the
     * ConcurrentHashMap.
     */
    public void addDeviceId(String deviceId) {
        headerParamsMap.put("device_id", deviceId);
        paramsMap.put("udid", deviceId);
        queryParamsMap.put("udid", deviceId);
    }

    /**
     * 功能内容: 广告标识符
     */
    public void addOaid(String oaid) {
        // Uses the same name, oaid, in all three maps; intercept also puts the current oaid into
        // the query map on each non-POST request.
        headerParamsMap.put("oaid", oaid);
        paramsMap.put("oaid", oaid);
        queryParamsMap.put("oaid", oaid);
    }

    /**
     * 是否是特殊的域名且请求的链接中包含特殊的参数，需要去除特安参数
     */
    private final ThreadLocal<Boolean> specialUrlFlag = new ThreadLocal<>();

    /**
     * Resets the flag to false first, because pooled threads keep ThreadLocal values; without the
     * reset, a share URL would leave platform off the next request on that thread.
     */
    private void checkFliterUrl(String url) {
        specialUrlFlag.set(false);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only URLs containing this share path set the flag, which makes injectParamsIntoUrl skip
        // the platform parameter.
        if (url.contains("api/v1/comics/share")) {
            specialUrlFlag.set(true);
        }
    }
}
