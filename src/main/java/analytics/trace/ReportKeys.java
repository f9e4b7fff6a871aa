package analytics.trace;

/**
 * class desc: 埋点上报的Key值信息
 */
public @interface ReportKeys {
    /**
     * 唯一标识
     */
    String TRACE_KEY = "trace_key";
    /**
     * 上报的数据信息
     */
    String REPORT_EVENTS = "report_events";
}
