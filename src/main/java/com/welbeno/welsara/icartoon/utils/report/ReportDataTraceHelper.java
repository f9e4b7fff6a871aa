/*
 * Sends records of data-pipeline errors as data_trace_log events through
 * ReportHelper.reportToUmeng, guarded by two flags. A report goes out only after enableStartTrace
 * has set traceStarted and while canReportTraceLog is true. canReportTraceLog is loaded from
 * default preferences when an instance is built, and unableCanReport writes false back, so turning
 * it off lasts across restarts. The message and every extra value go through sanitizeMessage
 * before they are attached, and device brand and model are added when Sensors has recommend super
 * properties.
 */
package com.welbeno.welsara.icartoon.utils.report;

import android.text.TextUtils;

import com.welbeno.welsara.App;
import com.welsara.business.analytics.api.report.SensorsAnalyticsExSettings;
import com.sensorsdata.analytics.android.sdk.IRecommendDynamicSuperProperties;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.PrefsUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 数据链路异常上报
 */

public class ReportDataTraceHelper {

    /**
     * Kept only in memory, so every new instance starts with tracing off until enableStartTrace is
     * called.
     */
    private boolean traceStarted = false;

    /**
     * Defaults to true when the preference has never been written.
     */
    private boolean canReportTraceLog = true;

    public static final String CAN_REPORT_TRACE_LOG_KEY = "ReportDataTraceHelper_CanReportTraceLog";

    /**
     * Holder idiom: the shared instance is built on the first getInstance call, and the JVM's
     * class initialisation makes that creation thread-safe.
     */
    private static class TraceHelperHolder {
        private static ReportDataTraceHelper instance = new ReportDataTraceHelper();
    }

    public static ReportDataTraceHelper getInstance() {
        return TraceHelperHolder.instance;
    }

    public ReportDataTraceHelper() {
        canReportTraceLog = PrefsUtils.getInstance().getDefaultBoolean(App.getInstance(), CAN_REPORT_TRACE_LOG_KEY, true);
    }

    /**
     * Shortens three known SDK substrings to short tokens, cuts the result to 200 chars, then maps
     * space to "_", newline to "-" and tab to "+", so "a b\nc" becomes "a_b-c". Null stays null.
     * Each mapping swaps one char for one char, so the 200 limit still holds after the cut.
     */
    private static String sanitizeMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            message = message.replace("com.sensorsdata.analytics.android.sdk", "AM-").replace("ConnectErrorException", "CEE-").replace("AnalyticsMessages", "AMS-");
        }

        if (!TextUtils.isEmpty(message) && message.length() > 200) {
            message = message.substring(0, 200);
        }
        return message == null ? null : message.replace(" ", "_").replace("\n", "-").replace("\t", "+");
    }

    public void enableStartTrace() {
        if (!traceStarted) {
            LogUtils.debug("Report Data Trace Log, Enter enableStartTrace");
            traceStarted = true;
        }
    }

    /**
     * 上报数据链路异常相关记录
     *
     * @param extra 额外上报的字段，value 同样会被格式化
     */
    public void eventDataTraceReport(String class_name, String method_name, String message, Map<String, String> extra) {
        LogUtils.debug("Report Data Trace Log, Enter eventDataTraceReport\n" +
                " className : " + class_name +
                "\n methodName : " + method_name +
                "\n message : " + message +
                "\n message length : " + (message == null ? 0 : message.length()) +
                "\n canReportTraceLog : " + canReportTraceLog +
                "\n startReportTraceLog : " + traceStarted);
        // Both flags must hold; when either is false the call only logs.
        if (canReportTraceLog && traceStarted) {
            String sanitizeMessage = sanitizeMessage(message);
            ReportParams.ReportParamsBuilder paramsBuilder = ReportParams.obtainBuilder()
                    .setTnameInfo(Tname.data_trace_log)
                    .putParam("class_name", class_name)
                    .putParam("method_name", method_name)
                    .putParam("message", sanitizeMessage);

            // Device fields are added only when the Sensors SDK returns a recommend-properties
            // provider.
            IRecommendDynamicSuperProperties recommendDynamicSuperProperties = SensorsDataAPI.sharedInstance().getRecommendDynamicSuperProperties();
            if (recommendDynamicSuperProperties != null) {
                SensorsAnalyticsExSettings properties = recommendDynamicSuperProperties.getRecommendDynamicSuperProperties();
                paramsBuilder.putParam("device_brand", properties.getDevice_brand()).putParam("device_model", properties.getDevice_model());
            }

            // Keys from extra are used as given, and each value is sanitized the same way as
            // message.
            if (extra != null && !extra.isEmpty()) {
                for (Map.Entry<String, String> item : extra.entrySet()) {
                    String value = sanitizeMessage(item.getValue());
                    paramsBuilder.putParam(item.getKey(), value);
                }
            }

            JSONObject jsonObject = paramsBuilder.toJsonObject();
            // reportToUmeng sends nothing outside production or when the object has no tid key.
            ReportHelper.getInstance().reportToUmeng(jsonObject);
        }
    }

    /**
     * 设置数据链路异常上报功能永久不可用
     */
    public void unableCanReport() {
        // The guard makes repeat calls no-ops, so the preference is written only once.
        if (canReportTraceLog) {
            LogUtils.debug("Report Data Trace Log, Enter unableCanReport");
            canReportTraceLog = false;
            PrefsUtils.getInstance().putDefaultBoolean(App.getInstance(), CAN_REPORT_TRACE_LOG_KEY, false);
        }
    }

    /**
     * Same report with no extra fields.
     */
    public void eventDataTraceReport(String class_name, String method_name, String message) {
       eventDataTraceReport(class_name, method_name, message, null);
    }
}
