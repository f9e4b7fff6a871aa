/*
 * A two-state flag whose value is fixed when it is built through create, open or close. No setter
 * exists, so isOpen and isClose stay opposite for the whole life of an instance.
 */
package com.welbeno.welsara.icartoon.http.trace_info_transform;

public class ReformTraceInfoTag {
    private boolean needReformTraceInfo;

    private ReformTraceInfoTag(boolean needReformTraceInfo) {
        this.needReformTraceInfo = needReformTraceInfo;
    }

    public static ReformTraceInfoTag create(boolean needReformTraceInfo) {
        return new ReformTraceInfoTag(needReformTraceInfo);
    }

    public static ReformTraceInfoTag open() {
        return create(true);
    }

    public static ReformTraceInfoTag close() {
        return create(false);
    }

    public boolean isOpen() {
        return needReformTraceInfo;
    }

    public boolean isClose() {
        return !isOpen();
    }

    @Override
    public String toString() {
        return "ReformTraceInfoTag{" +
                "needReformTraceInfo=" + needReformTraceInfo +
                '}';
    }
}
