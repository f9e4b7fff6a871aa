/*
 * Groups four string key constants inside an annotation type, where they can be used as
 * compile-time constants.
 */
package welsara.trace_event.bean;

public @interface TraceKeys {
    String KEY_BEAN = "mXnTraceInfoBean";
    String KEY_INFO_LIST = "xn_info_data_list";
    String KEY_BHV_DATA = "bhv_data";
    String KEY_PASSTHROUGH = "passthrough";
}
