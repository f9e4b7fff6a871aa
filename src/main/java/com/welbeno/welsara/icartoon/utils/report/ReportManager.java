/*
 * Another name for ReportHelper.getInstance; it adds no behaviour of its own.
 */
package com.welbeno.welsara.icartoon.utils.report;

/**
 * Sends reports through ReportHelper.
 */
public class ReportManager {

    public static ReportHelper getInstance() {
        return ReportHelper.getInstance();
    }
}
