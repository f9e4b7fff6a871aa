package com.welbeno.welsara.icartoon.utils.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the trace of a report: where and when the user was.
 */
public class TraceBuilder {
    private final JSONObject trace = new JSONObject();

    public static TraceBuilder create() {
        return new TraceBuilder();
    }

    /**
     * Starts the trace at the current time.
     */
    public TraceBuilder init() {
        return put("time", System.currentTimeMillis());
    }

    public TraceBuilder page(String page) {
        return put("page", page);
    }

    private TraceBuilder put(String key, Object value) {
        try {
            trace.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject build() {
        return trace;
    }
}
