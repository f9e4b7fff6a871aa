// Stand-in for the SensorsData screen tracking interface; nothing reads it.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public interface ScreenAutoTracker {
    JSONObject getTrackProperties() throws JSONException;
}
