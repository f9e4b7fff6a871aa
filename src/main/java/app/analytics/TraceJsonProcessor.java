/*
 * Rewrites a report JSON in place, attaching to each nested content object the trace items that
 * match it. processJson parses the text and hands the root to processElement, which reads the
 * trace info, the root's extra keys and its _TraceKeys. It then walks the data field, or the whole
 * root, depth first through processObject, processEntries and processArray. Each object inherits
 * extras from its parent and may replace them with its own. It builds business data through
 * TraceInfoBuilder.buildBussinessData, recurses into its children, and finally writes its trace
 * data field. Text that cannot be parsed as an object is returned unchanged.
 */
package app.analytics;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import xndm.welsara.view_position_manager.bean.XNPosTraceInfo;

public class TraceJsonProcessor {

    /**
     * 上报json体中内容数据的字段
     */
    public static String dataField = ReportKeys.DATA_KEY;

    /**
     * 曝光跟踪数据XNPosTraceInfo
     */
    public static String traceField = ReportKeys.TRACE_INFO_KEY;

    /**
     * 在content data中找到bhv_data, 获取scene_id
     */
    private static void copyBhvData(JsonObject contentData, JsonObject destJson) {
        if (contentData == null) {
            return;
        }
        JsonElement bhvDataJsonElement = contentData.get("bhv_data");
        if (bhvDataJsonElement == null || !bhvDataJsonElement.isJsonObject()) {
            return;
        }

        JsonObject bhvDataJson = bhvDataJsonElement.getAsJsonObject();
        JsonElement sceneElement = bhvDataJson.get(ReportKeys.SCENE_ID_KEY);
        if (sceneElement.isJsonPrimitive()) {
            // deepCopy keeps destJson from sharing the element with the content data.
            destJson.add(ReportKeys.SCENE_ID_KEY, sceneElement.deepCopy());
        }
    }

    /**
     * 添加tracedata数据
     */
    private static void attachTraceData(JsonObject jsonObject, TraceExtras traceExtras) {
        // 有的日志没有trace_data属性, 这里还需要判断一下,防止塞没用数据
        if (jsonObject == null || (traceExtras.getExtraObject() == null && traceExtras.getMergedArray() == null)) {
            return;
        }
        // Both parts are deep copied so the attached trace data shares no elements with the extras
        // that children or siblings still hold.
        JsonObject traceData = traceExtras.getExtraObject() == null ? new JsonObject() : traceExtras.getExtraObject().deepCopy();
        JsonArray copy = traceExtras.getMergedArray() == null ? null : traceExtras.getMergedArray().deepCopy();
        if (copy != null) {
            // The merged array is nested inside the trace data object, which is then stored on the
            // content object under filedName.
            traceData.add(ReportKeys.traceDataFiledName, copy);
        }
        jsonObject.add(ReportKeys.filedName, traceData);
    }

    /**
     * 遍历jsonObject的每一个节点
     */
    private static void processEntries(JsonObject jsonObject, TraceExtras traceExtras) {
        List<String> avoidKeys = ReportKeys.keyList;
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            JsonElement jsonElement = entry.getValue();
            // Keys in keyList are not descended into. Primitive values are ignored, since only
            // objects and arrays can hold nested content.
            if (avoidKeys.contains(key)) {
                continue;
            }
            if (jsonElement.isJsonObject()) {
                processObject(jsonElement.getAsJsonObject(), traceExtras);
            } else if (jsonElement.isJsonArray()) {
                processArray(jsonElement.getAsJsonArray(), traceExtras);
            }
        }
    }

    /**
     * 对jsonObject进行处理,是这个方法处理日志的核心逻辑
     */
    private static void processObject(JsonObject jsonObject, TraceExtras traceExtras) {
        // 每个对象使用自己的副本, 兄弟节点之间互不影响
        traceExtras = traceExtras.clone();
        JsonObject extraObject = traceExtras.getExtraObject();
        // extractKeys returns null when the object has none of the itemNameArray keys; that null
        // means the parent's extra object is kept.
        JsonObject extraObjectNew = extractKeys(jsonObject);
        if (extraObjectNew != null) {
            // extraObjectNew不等于null才是新的对象,不然一直传递老的对象
            extraObject = extraObjectNew;
        }
        traceExtras.setExtraObject(extraObject);
        // 如果日志上的数据中自带_TraceKeys则用它来验证，否则用从上层传下来的_TraceKeys
        JsonArray traceKeys = traceExtras.getExtraArray();
        boolean includeTraceKeys = jsonObject.has(ReportKeys.TRACE_KEYS_KEY);
        if (includeTraceKeys) {
            JsonElement jsonElement = jsonObject.get(ReportKeys.TRACE_KEYS_KEY);
            if (jsonElement.isJsonArray()) {
                traceKeys = jsonElement.getAsJsonArray();
            }
        }

        // When the object has its own _TraceKeys, that array is used and the flag lets items with
        // exp_type 10000 pass without comparison. A non-array _TraceKeys still sets the flag but
        // keeps the parent's keys.
        JsonArray bussinessData = TraceInfoBuilder.buildBussinessData(traceExtras.getTraceInfo(), traceKeys, jsonObject, includeTraceKeys);
        // 自带_TraceKeys的数据和使用上层_TraceKeys的数据分开存放
        if (includeTraceKeys) {
            traceExtras.setPrimaryArray(bussinessData);
        } else {
            traceExtras.setSecondaryArray(bussinessData);
        }
        //复制一个traceExtras对象
        TraceExtras cloneTraceExtras = traceExtras.clone();
        cloneTraceExtras.setExtraObject(extraObject);
        cloneTraceExtras.setExtraArray(traceKeys);
        processEntries(jsonObject, cloneTraceExtras);
        // Trace data is attached only after the children are walked, so processEntries never
        // iterates over the new field while it traverses this object's entry set.
        attachTraceData(jsonObject, traceExtras);
    }

    /**
     * 取data字段(没有则取整个对象)作为内容数据进行处理
     */
    public static JsonElement processElement(JsonElement jsonElement) {
        // getAsJsonObject throws for a non-object; processJson only passes objects.
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        JsonElement contentData;
        if (jsonObject.has(dataField)) {
            contentData = jsonObject.get(dataField);
        } else {
            contentData = jsonObject;
        }

        Gson gson = new Gson();
        // bussiness数据
        XNPosTraceInfo traceInfo = null;
        if (jsonObject.has(traceField)) {
            JsonElement infoElement = jsonObject.get(traceField);
            try {
                traceInfo = gson.fromJson(infoElement,XNPosTraceInfo.class);
            } catch (Exception e) {
                // 解析出现异常不能影响主流程
            }
        }
        // contentData内特别的数据
        JsonObject traceExtraJsonObject = extractKeys(jsonObject);

        TraceExtras traceExtras = new TraceExtras();
        traceExtras.setTraceInfo(traceInfo);
        traceExtras.setExtraObject(traceExtraJsonObject);
        // 获取最顶层的_TraceKeys(如果数据中自带_TraceKeys则不会用这个值来判断)
        JsonElement traceElement = jsonObject.get(ReportKeys.TRACE_KEYS_KEY);
        if (traceElement != null && traceElement.isJsonArray()) {
            traceExtras.setExtraArray(traceElement.getAsJsonArray());
        }

        // A primitive or null content field is left untouched.
        if (contentData.isJsonObject()) {
            processObject(contentData.getAsJsonObject(), traceExtras);
        } else if (contentData.isJsonArray()) {
            processArray(contentData.getAsJsonArray(), traceExtras);
        }
        // The element is modified in place and returned as the same instance.
        return jsonElement;
    }

    /**
     * 具体的处理方法(核心方法)
     */
    public static String processJson(String json) {
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = null;
        try {
            // A parse failure leaves jsonElement null, so the original text is returned as is.
            jsonElement = jsonParser.parse(json);
        } catch (Exception e) {

        }
        if (jsonElement != null && jsonElement.isJsonObject()) {
            jsonElement = processElement(jsonElement);
            json = jsonElement.toString();
        }
        return json;
    }

    /**
     * 额外字段
     */
    private static JsonObject extractKeys(JsonObject jsonObject) {
        JsonObject extraJsonObject = null;
        if (jsonObject == null) {
            return extraJsonObject;
        }
        // Values are added by reference, not copied; attachTraceData deep copies them before
        // writing.
        for (String key : ReportKeys.itemNameArray) {
            if (jsonObject.has(key)) {
                if (extraJsonObject == null) {
                    extraJsonObject = new JsonObject();
                }
                extraJsonObject.add(key, jsonObject.get(key));
            }
        }
        return extraJsonObject;
    }

    /**
     * 处理数组
     */
    private static void processArray(JsonArray jsonArray, TraceExtras traceExtras) {
        // Elements that are not objects, nested arrays included, are skipped. Each object element
        // gets the same extras, and processObject clones them.
        for (JsonElement jsonElement : jsonArray) {
            if (jsonElement.isJsonObject()) {
                processObject(jsonElement.getAsJsonObject(), traceExtras);
            }
        }
    }

}
