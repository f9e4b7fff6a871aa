/*
 * Static JSON helpers for trace reporting: collectTraceEvents decides which trace infos belong to
 * which tracked events, parseAndAddParams lifts selected keys from an info into exposure params,
 * and parseJson turns JSON text into plain Java objects. Gson's JsonParser throws on malformed
 * text, and neither of the first two guards its parse call.
 */
package app.analytics;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.welsara.business.utils.XnCollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import welsara.trace_event.bean.ExposureEventRegistry;
import welsara.trace_event.bean.ExposureParams;
import welsara.trace_event.bean.TraceEventConstants;
import welsara.trace_event.bean.TraceParamsBuilder;
import welsara.trace_event.bean.TrackEvent;
import welsara.trace_event.bean.XnTraceInfoDataBean;

public class TraceUtils {


    /**
     * Skips null, the empty string and the literal string "null", so putIfValid(map, k, "null")
     * leaves the map unchanged.
     */
    public static void putIfValid(Map<String, Object> map, String key, Object value) {
        if (value == null) {
            return;
        }
        if ("".equals(value)) {
            return;
        }
        if ("null".equals(value)){
            return;
        }
        map.put(key, value);
    }

    public static void parseAndAddParams(ExposureParams exposureParams, String containerJson) {
        if (TextUtils.isEmpty(containerJson)) return;
        if (exposureParams == null) return;

        JsonElement jsonElement = new JsonParser().parse(containerJson);
        if (!jsonElement.isJsonObject()) return;

        JsonObject paramsContainer = jsonElement.getAsJsonObject();
        String[] keys = exposureParams.getKeys();
        if (keys != null) {

            Map<String, Object> params = new HashMap<String, Object>();
            // Only keys present in the JSON object with a non-null value are copied; a JSON null
            // parses to null and is skipped. addValues runs even when nothing was found.
            for (String key : keys) {
                JsonElement element = paramsContainer.get(key);
                Object value = parseJsonValue(element);
                if (value == null) continue;

                params.put(key, value);
            }
            exposureParams.addValues(params);

        }
    }

    public static String getStringParam(String key, Map<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            Object value = params.get(key);
            if (value instanceof String) {
                return (String) value;
            }
        }
        return null;
    }

    public static void collectTraceEvents(String traceInfo, int systemId, List<TrackEvent> trackEvents,
                                          Set<String> triggeredExEvents, Set<String> traceInfos,
                                          Set<XnTraceInfoDataBean> traceEvents, TraceParamsBuilder paramsBuilder) {

        if (XnCollectionUtils.isEmpty(trackEvents)) {
            return;
        }

        JsonElement jsonElement = new JsonParser().parse(traceInfo);
        if (!jsonElement.isJsonObject()) return;

        final JsonObject jsonObject = jsonElement.getAsJsonObject();
        // system_id is filled in from the caller only when the info lacks one; an existing value
        // is kept.
        if (!jsonObject.has("system_id")) {
            jsonObject.addProperty("system_id", systemId);
        }

        Gson gson = new Gson();
        for (TrackEvent event: trackEvents) {
            if (event == null) continue;
            // An event is considered only under its own system id, and only when exp_type is a
            // JSON primitive.
            if (systemId != event.getType()) {
                continue;
            }
            String eventName = event.getEventName();
            //根据 exp_type 判断是否属于该事件
            final JsonElement expTypeElement = jsonObject.get("exp_type");
            if (expTypeElement == null || !expTypeElement.isJsonPrimitive()) {
                continue;
            }
            final JsonPrimitive expTypePrimitive = (JsonPrimitive) expTypeElement;
            // getAsInt throws on a non-numeric exp_type such as "abc"; the catch skips that event,
            // as it does any failure while building the bean.
            try {
                Integer expType = expTypePrimitive.getAsInt();
                // The trace keys are removed from the shared object before it is serialized, so
                // they never reach traceInfos or the bean, and later events see the object already
                // stripped.
                for (String key : TraceEventConstants.ParamKeys.traceKeys) {
                    jsonObject.remove(key);
                }
                if (expType != null && ExposureEventRegistry.isExposureEvent(expType, eventName)) {
                    triggeredExEvents.add(eventName);
                    // Because traceInfos is a set, identical JSON strings collapse even when
                    // several events match the same info.
                    traceInfos.add(jsonObject.toString());
                    XnTraceInfoDataBean xnTraceInfoDataBean = gson.fromJson(jsonObject, XnTraceInfoDataBean.class);
                    xnTraceInfoDataBean.user_id = paramsBuilder.getAccountId();
                    traceEvents.add(xnTraceInfoDataBean);
                }
            } catch (Exception e) {
                continue;
            }

        }
    }

    public static Object parseJsonValue(JsonElement element) {
        if (element == null) return null;
        return parseJson(element.toString());
    }

    /**
     * Gson maps objects to maps, arrays to lists and every number to Double, so "3" yields 3.0;
     * empty or null text yields null.
     */
    public static Object parseJson(String json) {
        if (TextUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, Object.class);
    }

}
