// Stand-in for the SensorsData start options; accepted and unused, nothing is sent.
package com.sensorsdata.analytics.android.sdk;

/**
 * Setters drop their argument, which the SDK would store.
 */
public class SAConfigOptions {
    public SAConfigOptions(String serverUrl, String jsonServerUrl) {
    }

    public SAConfigOptions setRemoteConfigUrl(String url) {
        return this;
    }

    public SAConfigOptions setJsonStringFormat(boolean json) {
        return this;
    }

    public SAConfigOptions setAppName(String appName) {
        return this;
    }

    public SAConfigOptions setAutoTrackEventType(int eventTypes) {
        return this;
    }

    public SAConfigOptions setAndroidId(String androidId) {
        return this;
    }
}
