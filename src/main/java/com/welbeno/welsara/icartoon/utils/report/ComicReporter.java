package com.welbeno.welsara.icartoon.utils.report;

/**
 * Sends comic and dialog reports through ComicReportManager.
 */
public class ComicReporter {

    public static ComicReportManager getInstance() {
        return ComicReportManager.getInstance();
    }
}
