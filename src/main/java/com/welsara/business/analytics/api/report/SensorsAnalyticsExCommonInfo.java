/*
 * Carries the common extra fields of every report both as plain Java fields and as entries of the
 * JSONObject it extends, so the object can be merged into report properties as it is. Only
 * net_type and report_src have setters, and each setter writes the field first and then the JSON
 * key of the same name. ip, longitude and latitude are read through getters only and keep their
 * default empty string.
 */
package com.welsara.business.analytics.api.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每条上报都带的公共额外信息（网络类型、ip、上报来源、经纬度）。
 * It is also a JSONObject holding the same values, so it can be merged into report properties.
 */
public class SensorsAnalyticsExCommonInfo extends JSONObject {
    private String net_type = "";
    private String ip = "";
    private String report_src = "";
    private String longitude = "";
    private String latitude = "";

    /**
     * Swallows JSONException so the setters never throw; if put fails, the field has already
     * changed but the JSON has no new value for the key.
     */
    private void putQuietly(String key, String value) {
        try {
            put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public String getNet_type() {
        return net_type;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
        putQuietly("net_type", net_type);
    }

    public String getIp() {
        return ip;
    }

    public String getReport_src() {
        return report_src;
    }

    public void setReport_src(String report_src) {
        this.report_src = report_src;
        putQuietly("report_src", report_src);
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
