/*
 * Holds the position of a single report: public module, page and position fields, read through
 * getters, all null until assigned.
 */
package com.welsara.business.analytics.api.report;

/**
 * 单次上报的位置参数：模块、页面和位置
 */
public class SensorsAnalyticsReportExParams {
    public String module_id;
    public String page_id;
    public String position;

    public String getModule_id() {
        return module_id;
    }

    public String getPage_id() {
        return page_id;
    }

    public String getPosition() {
        return position;
    }
}
