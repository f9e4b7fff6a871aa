// Stand-in for the SensorsData analytics SDK (with this app's additions): tracks and sends
// nothing. Getters answer empty values, or hand back what the app registered.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

import welsara.trace_event.bean.TraceSourceProvider;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private IRecommendDynamicSuperProperties recommendDynamicSuperProperties;
    private TraceSourceProvider traceEventCommonDataListener;

    public enum AutoTrackEventType {
        APP_START(1), APP_END(1 << 1), APP_CLICK(1 << 2), APP_VIEW_SCREEN(1 << 3);

        private final int eventId;

        AutoTrackEventType(int eventId) {
            this.eventId = eventId;
        }

        public int getEvent_id() {
            return eventId;
        }
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    /**
     * Keeps only the recommend hook and drops the rest, so unlike the SDK nothing is set up or
     * sent.
     */
    public static void startWithConfigOptions(Context context, SAConfigOptions options, boolean debug,
                                              IRecommendDynamicSuperProperties recommendProperties) {
        INSTANCE.recommendDynamicSuperProperties = recommendProperties;
    }

    public IRecommendDynamicSuperProperties getRecommendDynamicSuperProperties() {
        return recommendDynamicSuperProperties;
    }

    public void registerTraceEventCommonDataListener(TraceSourceProvider listener) {
        traceEventCommonDataListener = listener;
    }

    public TraceSourceProvider getTraceEventCommonDataListener() {
        return traceEventCommonDataListener;
    }

    /**
     * This hook and every track call are dropped, where the SDK would attach the properties and
     * queue events for sending.
     */
    public void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties properties) {
    }

    public void ignoreAutoTrackActivities(List<Class<?>> activities) {
    }

    /** No screen is tracked, so there is no last screen. */
    public String getLastScreenUrl() {
        return "";
    }

    public String getSessionID() {
        return "";
    }

    public boolean isJsonStringEnabled() {
        return false;
    }

    public void login(String loginId) {
    }

    public void reportGlobalData() {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void trackCustom(String distinctId, int eventCode, String eventName, String trackName, JSONObject properties) {
    }

    public void trackViewScreen(String url, JSONObject properties) {
    }

    public void trackBehaivor(String eventName, JSONObject properties) {
    }
}
