/*
 * Rewrites JSON API responses so that trace fields reach nested items. intercept sends each
 * response of a request tagged with an open ReformTraceInfoTag to dealWithRes, which turns the
 * body into text and unzips gzip, and then to reformTraceInfoJsonData. That method parses the top
 * object and takes its data entry. For each data object it gathers the trace fields into a
 * trace_info object and copies clones of it onto that object and its children. Untagged requests,
 * text that fails to parse and data without trace fields pass through unchanged.
 */
package com.welbeno.welsara.icartoon.http.trace_info_transform;

import app.analytics.ReportKeys;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.cytatro.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

/**
 * 从接口返回的 JSON 数据的第一层数据中收集 trace 相关字段，组成 trace_info 对象，
 * 并将其副本写入第一层数据及其值为 JSONObject（或 JSONArray 中的 JSONObject）的子元素中。
 */
@Deprecated
public class ReformTraceInfoJsonDataInterceptor implements Interceptor {
    private static String TAG = "ReformTraceInfoJsonDataInterceptor";
    /**
     * While true, DebugLog prints each body passed to reformTraceInfoJsonData in full.
     */
    private static boolean needLog = true;

    private static void DebugLog(String msg) {
        if (needLog) {
            LogUtil.log("TAG : " + TAG + " : " + msg);
        }
    }

    /**
     * Each target gets its own clone, so the targets do not share one trace_info object.
     */
    private static void copyTraceInfoIntoJSONObject(JSONObject trace_info, JSONObject jsonObject) {
        // 将 trace_info 的副本放入目标对象
        JSONObject subTraceInfo = trace_info.clone();
        jsonObject.put(ReportKeys.TRACE_INFO_KEY, subTraceInfo);
    }

    /**
     * Returns null unless data is an array. Together with getFirstLevelDataJSONObject it tells the
     * caller which of the two shapes data has.
     */
    private static JSONArray getFirstLevelDataJSONArray(JSONObject resJsonObject) {
        Object firstLevelData = resJsonObject.get(ReportKeys.DATA_KEY);
        if (firstLevelData instanceof JSONArray) {
            return (JSONArray) firstLevelData;
        }
        return null;
    }

    private static JSONObject getFirstLevelDataJSONObject(JSONObject resJsonObject) {
        Object firstLevelData = resJsonObject.get(ReportKeys.DATA_KEY);
        if (firstLevelData instanceof JSONObject) {
            return (JSONObject) firstLevelData;
        }
        return null;
    }

    /**
     * Keeps only the tags from ReportKeys.itemNameArray for which getJSONObject returns non-null,
     * and returns null when none match. Example: an object with two listed tags and a plain id
     * gives a trace_info holding just those two tags.
     */
    private static JSONObject getTraceInfoJSONObject(JSONObject jsonObject) {
        JSONObject trace_info = null;
        // 收集包含的 trace 相关字段，组成 trace_info 对象
        for (String tag : ReportKeys.itemNameArray) {
            JSONObject tmpJSONObject = jsonObject.getJSONObject(tag);
            if (null == tmpJSONObject) continue;
            if (trace_info == null) {
                trace_info = new JSONObject();
            }
            trace_info.put(tag, tmpJSONObject);
        }
        return trace_info;
    }

    /**
     * Returns true if at least one object element was rewritten. Elements that are not objects are
     * skipped without stopping the loop.
     */
    private static boolean handleFirstLevelArrayData(JSONArray firstLevelArray) {
        boolean reform = false;
        int innerArrayLength = firstLevelArray.size();
        for (int index = 0; index < innerArrayLength; ++index) {
            Object item = firstLevelArray.get(index);
            if (item instanceof JSONObject && handleFirstLevelData((JSONObject) item)) {
                reform = true;
            }
        }
        return reform;
    }

    /**
     * Example: with data {tagA:{..}, book:{..}, list:[{..},{..},7,{..}]}, where tagA is a listed
     * tag, trace_info is {tagA:{..}}. The data object, book and the first two list items each get
     * a copy. The item after 7 gets none, because the inner loop stops at the first non-object.
     */
    private static boolean handleFirstLevelData(JSONObject firstLevelObject) {
        // 获取trace_info 数据
        JSONObject trace_info = getTraceInfoJSONObject(firstLevelObject);
        if (null == trace_info) {
            return false;
        }
        //加入第一层的子数据
        copyTraceInfoIntoJSONObject(trace_info, firstLevelObject);

        // 处理第二层数据
        for (String key : firstLevelObject.keySet()) {
            // The trace tag entries themselves are skipped, so their objects do not receive a
            // copy.
            if (!notTraceInfoKey(key)) continue;
            Object value = firstLevelObject.get(key);
            if (value instanceof JSONObject) {
                copyTraceInfoIntoJSONObject(trace_info, (JSONObject) value);
            } else if (value instanceof JSONArray) {
                JSONArray subJSONArray = (JSONArray) value;
                int subJSONArrayLength = subJSONArray.size();
                for (int index2 = 0; index2 < subJSONArrayLength; ++index2) {
                    Object value2 = subJSONArray.get(index2);
                    if (value2 instanceof JSONObject) {
                        copyTraceInfoIntoJSONObject(trace_info, (JSONObject) value2);
                    } else {
                        // 遇到非 JSONObject 元素即停止
                        break;
                    }
                }
            }
        }
        return true;
    }

    private static boolean notTraceInfoKey(String key) {
        for (String traceKey : ReportKeys.itemNameArray) {
            if (traceKey.equals(key)) return false;
        }
        return true;
    }

    /**
     * Public entry point, also used by TraceInfoJsonDataTransform. Null or empty input comes back
     * as given, and a parse failure is logged and also returns the input.
     */
    public static String reformTraceInfoJsonData(String oldResData) {
        DebugLog(oldResData);
        if (oldResData == null || "".equals(oldResData)) {
            return oldResData;
        }
        JSONObject resJsonObject = null;
        try {
            resJsonObject = JSON.parseObject(oldResData);
        } catch (Exception e) {
            DebugLog("parseObject oldContent Exception :" + e.getMessage());
        }
        if (resJsonObject == null) {
            return oldResData;
        }
        //取第一层json 中的数据
        JSONObject firstLevelDataJSONObject = getFirstLevelDataJSONObject(resJsonObject);
        boolean reform = false;
        // An object under data is used first. The array form is tried only when data is not an
        // object.
        if (null == firstLevelDataJSONObject) {
            JSONArray jsonArrayData = getFirstLevelDataJSONArray(resJsonObject);
            if (jsonArrayData != null) {
                reform = handleFirstLevelArrayData(jsonArrayData);
            }
        } else {
            reform = handleFirstLevelData(firstLevelDataJSONObject);
        }
        // Serializing only after a change keeps untouched responses exactly as received.
        if (reform) {
            return resJsonObject.toJSONString();
        }
        return oldResData;
    }

    /**
     * Returns the body as text. For gzip, the compressed bytes are fully buffered and a clone of
     * the buffer is inflated, with the charset from the content type and UTF-8 as the default.
     */
    private String dealWithRes(ResponseBody responseBody, MediaType contentType, boolean isGzipContent) throws IOException {
        String responseStr = null;
        if (isGzipContent) {
            BufferedSource source = responseBody.source();

            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.getBuffer();
            GzipSource gzippedSource = null;
            try {
                gzippedSource = new GzipSource(buffer.clone());
                Buffer resultBuffer = new Buffer();
                resultBuffer.writeAll(gzippedSource);

                Charset charset = IOUtils.UTF8;

                if (contentType != null) {
                    charset = contentType.charset(IOUtils.UTF8);
                }

                if (charset != null) {
                    responseStr = resultBuffer.clone().readString(charset);
                }

            } finally {
                if (gzippedSource != null) {
                    gzippedSource.close();
                }
            }
        } else {
            responseStr = responseBody.string();
        }
        return responseStr;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String acceptEncoding = request.headers().get("Accept-Encoding");
        DebugLog("Url : " + request.url().toString());
        Response response = chain.proceed(chain.request());
        // Only a response Content-Encoding of exactly "gzip" (any case) counts.
        boolean isGzipContent = "gzip".equalsIgnoreCase(response.header("Content-Encoding"));
        DebugLog("isGzipContent : " + isGzipContent);
        /**
         * 只处理带 tag 的请求
         */
        ReformTraceInfoTag traceInfoTag = request.tag(ReformTraceInfoTag.class);
        // A request without the tag, or with a closed tag, gets the response back before its body
        // is read.
        if (traceInfoTag == null || traceInfoTag.isClose()) {
            DebugLog("empty traceInfoTag");
            return response;
        }
        DebugLog(traceInfoTag.toString());
        //创建新的 ResponseBody
        ResponseBody oldBody = response.body();
        if (oldBody == null) return response;
        MediaType contentType = oldBody.contentType();
        String responseStr = reformTraceInfoJsonData(dealWithRes(oldBody, contentType, isGzipContent));
        // The new body keeps the original content type but holds the rewritten text.
        ResponseBody body = ResponseBody.create(contentType, responseStr);
        return response.newBuilder().body(body).build();
    }
}
