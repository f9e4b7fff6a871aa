// Stand-in for the SensorsData JSON helper: indents JSON text for logs.
package com.sensorsdata.analytics.android.sdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {
    public static String formatJson(String json) {
        if (json == null) {
            return "";
        }
        try {
            String trimmed = json.trim();
            return trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
        } catch (Exception e) {
            return json;
        }
    }
}
