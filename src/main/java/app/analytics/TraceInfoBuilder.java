/*
 * Picks, for each business entry of a trace info, the info_data items that belong to one log
 * content object. filterByTraceKey keeps only items whose trace_key string appears in the allowed
 * trace key array. matchesTrace then reads each item's exp_type and picks the first verification
 * rule from buildVerifyKeys that accepts it. It compares the rule's key in the content with the
 * item's value, or with any element of an array. Matching items are serialized to JSON strings and
 * grouped under their system_id by buildBussinessData, the only public entry point.
 */
package app.analytics;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.welsara.business.utils.XnCollectionUtils;

import java.util.ArrayList;
import java.util.List;

import xndm.welsara.view_position_manager.bean.VerifyDataKeyInfo;
import xndm.welsara.view_position_manager.bean.XNPosBussinessInfo;
import xndm.welsara.view_position_manager.bean.XNPosTraceInfo;

public class TraceInfoBuilder {
    /*
     * 判断逻辑：
     * 步骤1：在VerifyDataKeyInfo中定义要判断的exp_type，以及要在日志内容中获取的key和在trace数据中获取的key；
     * 步骤2：获取trace数据中的exp_type，找到步骤1中定义的对应的VerifyDataKeyInfo；
     * 步骤3：用VerifyDataKeyInfo中定义的key分别取出日志内容中的值和trace数据中的值；
     * 二者进行判断，如果值相同，就说明是符合内容;
     */
    private static List<VerifyDataKeyInfo> buildVerifyKeys() {
        // The list is rebuilt on every buildInfoData call. Order matters: matchesTrace takes the
        // first entry whose verifyKeyAndExpType accepts the exp_type, and 9000 appears in both the
        // comic_id and the chapter_topic_id entries, so reordering can change which key is
        // compared.
        List<VerifyDataKeyInfo> verifyKeyInfos = new ArrayList<>();
        verifyKeyInfos.add(new VerifyDataKeyInfo("booklist_id", "booklist_id", new int[]{6000}));
        verifyKeyInfos.add(new VerifyDataKeyInfo("comic_id", "comic_id", new int[]{1000, 2000, 9000}));
        verifyKeyInfos.add(new VerifyDataKeyInfo("chapter_topic_id", "chapter_topic_id", new int[]{4000, 700, 4001, 3000, 702, 9000}));
        verifyKeyInfos.add(new VerifyDataKeyInfo("opos_id", "oposId", new int[]{5000}));
        verifyKeyInfos.add(new VerifyDataKeyInfo("opos_id", "oposId", new int[]{7000}));
        verifyKeyInfos.add(new VerifyDataKeyInfo(new int[]{501, 503, 504, 505, 506}, true));
        return verifyKeyInfos;
    }

    /**
     * 按trace_key过滤数据，只保留trace_key在traceKeys中的数据
     */
    private static JsonArray filterByTraceKey(List<Object> data, JsonArray traceKeys) {
        JsonArray jsonArray = new JsonArray();
        Gson gson = new Gson();
        for (Object object : data) {
            JsonElement jsonElement = null;
            // Items that Gson cannot convert, or that convert to a non-object such as a string or
            // number, are dropped silently instead of failing the whole list.
            try {
                jsonElement = gson.toJsonTree(object);
            } catch (Exception e) {

            }
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // An item without a primitive trace_key gets the empty string, which
                // containsTraceKey never matches, so that item is dropped.
                if (containsTraceKey(getTraceKey(jsonObject), traceKeys)) {
                    jsonArray.add(jsonObject);
                }
            }
        }
        return jsonArray;
    }

    /**
     * @return int
     * @title: 获取exp_type
     */
    private static int getExpType(JsonObject jsonObject, int defaultValue) {
        if (!jsonObject.has("exp_type")) {
            // 没有这个字段
            return defaultValue;
        }

        JsonElement jsonElement = jsonObject.get("exp_type");
        if (!jsonElement.isJsonPrimitive()) {
            // 这个字段不是JsonPrimitive类型，无法转成Int
            return defaultValue;
        }

        int expType = defaultValue;
        // A string primitive is parsed as an int too, so "5000" gives 5000; a string such as "abc"
        // throws NumberFormatException, which is caught here and leaves defaultValue.
        try {
            JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
            expType = jsonPrimitive.getAsInt();
        } catch (Exception e) {

        }
        return expType;
    }

    /**
     * @return boolean
     * @title: 两个values比较
     */
    private static boolean isSameValue(JsonElement value1, JsonElement value2) {
        String traceValue = toStringValue(value1);
        String contentValue = toStringValue(value2);
        // A missing key or a non-primitive value on either side becomes null and yields false: the
        // null check covers the trace side, and equals(null) covers the content side.
        return traceValue != null && traceValue.equals(contentValue);
    }

    /**
     * @return java.lang.String
     * @title: JsonElement转String
     */
    private static String toStringValue(JsonElement jsonElement) {
        if (jsonElement == null || !jsonElement.isJsonPrimitive()) {
            return null;
        }

        String result = null;
        JsonPrimitive jsonPrimitive = (JsonPrimitive) jsonElement;
        // Numbers go through getAsInt, so the number 12 and the string "12" both become "12" and
        // compare equal.
        if (jsonPrimitive.isNumber()) {
            result = String.valueOf(jsonPrimitive.getAsInt());
        } else {
            result = jsonPrimitive.getAsString();
        }
        return result;
    }

    /**
     * @param tracekeyFromJson 是否使用的是数据中自带的_TraceKeys
     * @return com.google.gson.JsonArray
     * @title: 构造BussinessData数据
     */
    public static JsonArray buildBussinessData(XNPosTraceInfo traceInfo, JsonArray traceKeys, JsonObject jsonObject, boolean tracekeyFromJson) {
        // Null, rather than an empty array, signals unusable input or a trace info with no
        // business entries.
        if (traceInfo == null || traceKeys == null || traceKeys.isJsonNull() || jsonObject == null || jsonObject.isJsonNull()) {
            return null;
        }
        List<XNPosBussinessInfo> bussinessInfoList = traceInfo.getBussiness_infos();
        if (XnCollectionUtils.isEmpty(bussinessInfoList)) {
            return null;
        }

        JsonArray jsonArray = new JsonArray();
        for (XNPosBussinessInfo bussinessInfo : bussinessInfoList) {
            JsonElement infoData = buildInfoData(bussinessInfo, traceKeys, jsonObject, tracekeyFromJson);
            // 要求info_data必须有值
            if (infoData == null || !infoData.isJsonArray() || infoData.getAsJsonArray().size() <= 0) {
                continue;
            }

            JsonObject bussObject = new JsonObject();
            bussObject.addProperty("system_id", bussinessInfo.getSystem_id());
            bussObject.add("info_data", infoData);
            jsonArray.add(bussObject);
        }
        // The array can still be empty when no business entry kept any matching item.
        return jsonArray;
    }

    /**
     * @return com.google.gson.JsonElement
     * @title: 构造infoData数据
     * @description 解析infoData, 设置value
     */
    private static JsonElement buildInfoData(XNPosBussinessInfo bussinessInfo, JsonArray traceKeys, JsonObject contentData, boolean tracekeyFromJson) {
        List<Object> infoDataList = bussinessInfo.getInfo_data();
        if (XnCollectionUtils.isEmpty(infoDataList)) {
            // JsonNull and an empty array are both treated by buildBussinessData as no data, and
            // the entry is skipped.
            return JsonNull.INSTANCE;
        }
        // 校验TraceKey, 如果不是预期的，需要全部过滤掉
        JsonArray traceInfoDataList = filterByTraceKey(infoDataList, traceKeys);
        List<VerifyDataKeyInfo> verifyKeyInfos = buildVerifyKeys();
        if (XnCollectionUtils.isEmpty(verifyKeyInfos)) {
            return JsonNull.INSTANCE;
        }

        JsonArray jsonArray = new JsonArray();
        for (JsonElement contentElement : traceInfoDataList) {
            // getAsJsonObject cannot throw here because filterByTraceKey only adds JsonObjects.
            if (matchesTrace(contentElement.getAsJsonObject(), contentData, verifyKeyInfos, tracekeyFromJson)) {
                // Matching items are stored as JSON text strings, not as nested objects.
                jsonArray.add(contentElement.toString());
            }
        }
        return jsonArray;
    }

    /**
     * @title: 获取trace_key
     */
    private static String getTraceKey(JsonObject jsonObject) {
        String traceKey = "";
        if (jsonObject.has("trace_key")) {
            // 含有这个字段
            JsonElement jsonElement = jsonObject.get("trace_key");
            if (jsonElement.isJsonPrimitive()) {
                traceKey = jsonElement.getAsJsonPrimitive().getAsString();
            }
        }
        return traceKey;
    }


    /**
     * @return boolean
     * @title: 判断数据是否匹配
     */
    private static boolean matchesTrace(JsonObject traceDataJson, JsonObject contentJson, List<VerifyDataKeyInfo> verifyKeyInfos, boolean isIncludeTraceKeys) {
        // An item whose exp_type is missing or unreadable gets -1, finds no rule, and so can never
        // match.
        int expType = getExpType(traceDataJson, -1);
        if (isIncludeTraceKeys && 10000 == expType) {
            // 数据自带_TraceKeys且exp_type为10000时直接通过
            return true;
        }

        VerifyDataKeyInfo targetKyeInfo = null;
        // 步骤2：根据exp_type找到步骤1中定义的对应的VerifyDataKeyInfo
        if (-1 != expType) {
            for (VerifyDataKeyInfo keyInfo : verifyKeyInfos) {
                // 解析符合条件的数据
                if (keyInfo.verifyKeyAndExpType(expType)) {
                    targetKyeInfo = keyInfo;
                    break;
                }
            }
        }

        // 步骤3：比较日志内容中的值与trace数据中的值是否相同
        if (targetKyeInfo != null) {
            if (targetKyeInfo.isIgnoreCheckKeyContent()) {
                return true;
            }
            JsonElement contentValue = contentJson.get(targetKyeInfo.getKeyInContentData());
            JsonElement traceKeyValue = traceDataJson.get(targetKyeInfo.getKeyAsArrayInTraceData());
            // When the trace item holds an array under the rule's array key, any element equal to
            // the content value matches. If none does, the method falls through to false without
            // trying the scalar key.
            if (traceKeyValue != null && traceKeyValue.isJsonArray()) {
                JsonArray traceKeyArray = traceKeyValue.getAsJsonArray();
                for (JsonElement jsonElement : traceKeyArray) {
                    if (isSameValue(jsonElement, contentValue)) {
                        return true;
                    }
                }
            } else {
                // Without such an array, the value under the scalar trace key is compared once.
                return isSameValue(traceDataJson.get(targetKyeInfo.getKeyInTraceData()), contentValue);
            }
        }
        return false;
    }

    /**
     * @title: 判断数组中是否包含某个traceKey
     */
    private static boolean containsTraceKey(String traceKey, JsonArray traceKeys) {
        // Comparison is by exact string. Non-primitive entries in traceKeys are skipped, and
        // numeric entries compare by their string form, so 5 matches "5".
        if (!TextUtils.isEmpty(traceKey)) {
            for (JsonElement jsonElement : traceKeys) {
                if (jsonElement.isJsonPrimitive() && jsonElement.getAsJsonPrimitive().getAsString().equals(traceKey)) {
                    return true;
                }
            }
        }
        return false;
    }

}
