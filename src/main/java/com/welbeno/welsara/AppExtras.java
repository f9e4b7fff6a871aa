/*
 * Passes the context to SensorsAnalyticsAPI.init and keeps no state of its own.
 */
package com.welbeno.welsara;

import android.content.Context;

import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;

/**
 * 进程启动时不依赖用户协议的附加初始化：业务上报模块（SensorsAnalyticsAPI）的公共信息。
 */
public class AppExtras {

    public static void init(Context context) {
        SensorsAnalyticsAPI.init(context);
    }
}
