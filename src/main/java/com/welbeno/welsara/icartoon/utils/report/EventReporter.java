/*
 * Returns the same shared instance that ReportHelper.getInstance gives.
 */
package com.welbeno.welsara.icartoon.utils.report;

/**
 * Sends reports through ReportHelper.
 */
public class EventReporter {

    public static ReportHelper getInstance() {
        return ReportHelper.getInstance();
    }
}
