// Stand-in for the SensorsData hook (this app's addition) that supplies recommend settings.
package com.sensorsdata.analytics.android.sdk;

import com.welsara.business.analytics.api.report.SensorsAnalyticsExSettings;

public interface IRecommendDynamicSuperProperties {
    SensorsAnalyticsExSettings getRecommendDynamicSuperProperties();
}
