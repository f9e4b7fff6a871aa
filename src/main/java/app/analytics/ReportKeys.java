/*
 * Holds report field names and assembles keyList from the trace bean's item names, its two field
 * names and trace_keys, in that order.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class ReportKeys {

    public static String DATA_KEY = "data";

    public static String TRACE_INFO_KEY = "trace_info";

    public static String TRACE_KEYS_KEY = "trace_keys";

    public static String SCENE_ID_KEY = "scene_id";

    public static List<String> itemNameArray = XnAndroidTraceInfoBean.getTraceInfoItemNameArray();

    public static String filedName = XnAndroidTraceInfoBean.getFiledName();

    public static String traceDataFiledName = XnAndroidTraceInfoBean.getTraceDataFiledName();

    public static List<String> keyList;
    static {
        // Runs after the static fields above are assigned, because static initializers run in
        // textual order; reassigning those fields later does not change keyList.
        keyList = new ArrayList<>();
        keyList.addAll(itemNameArray);
        keyList.add(filedName);
        keyList.add(traceDataFiledName);
        keyList.add(TRACE_KEYS_KEY);
    }

}
