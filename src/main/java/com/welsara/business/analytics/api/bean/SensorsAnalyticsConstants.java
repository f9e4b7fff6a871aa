/*
 * Shared values for behavior reporting: default field values, timing settings, login and platform
 * strings, and the keys and fixed values of the report body envelope.
 */
package com.welsara.business.analytics.api.bean;

public interface SensorsAnalyticsConstants {

    // 曝光记录筛选时间，单位为秒
    int DEFAULT_FILT_EXPOSURE_TIME = 60;

    // 延迟推送数据的时间
    int MESSAGE_DELAYED_TIME = 500;

    // 若未传 trace_id，统一为 selfhold
    String DEFAULT_TRACE_ID = "selfhold";

    // android 平台
    String  ANDROID_DEFAULT_PLATFORM = "android";

    // 未登录用户
    String LOGIN_NOT_YET = "0";

    // 登录用户
    String LOGIN_YET = "1";

    // 默认的数据上报方式
    String APP_CLIENT_REPORT_SRC = "2";

    // 默认的 bhv_value
    String DEFAULT_BHV_VALUE = "1";

    // 默认的 bhv_criterion
    String DEFAULT_BHV_CRITERION = DEFAULT_BHV_VALUE;

    /**
     * SingleReportContent drops values equal to "", so a trace_info holding this default is left
     * out of its JSON.
     */
    String DEFAULT_TRACE_INFO = "";

    int MSG_EXPOSURCE_REPORT = 0x0001;

    String REPORT_BODY_KEY_EVENT_ID = "event_id";
    String REPORT_BODY_KEY_EVENT_NAME = "event_name";
    /**
     * Paired with the key names above: event_id goes with this value and event_name with the next.
     */
    String REPORT_BODY_KEY_EVENT_ID_VALUE = "2000";
    String REPORT_BODY_KEY_EVENT_NAME_VALUE = "Recommend_Data";
    String REPORT_BODY_KEY_EVENT_DATA = "data";
}
