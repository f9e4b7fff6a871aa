// Stand-in for the SensorsData local event store: stores nothing, queries answer empty.
package com.sensorsdata.analytics.android.sdk.data;

import java.util.HashSet;
import java.util.Set;

import welsara.trace_event.bean.XnTraceInfoDataBean;

public class DbAdapter {
    private static final DbAdapter INSTANCE = new DbAdapter();

    public static DbAdapter getInstance() {
        return INSTANCE;
    }

    public Set<XnTraceInfoDataBean> queryAbExpData() {
        return new HashSet<>();
    }

    public void insertExpData(XnTraceInfoDataBean data) {
    }

    public void deleteExpData(XnTraceInfoDataBean data) {
    }

    public int queryExposureData(String key, long now, long interval) {
        return 0;
    }
}
