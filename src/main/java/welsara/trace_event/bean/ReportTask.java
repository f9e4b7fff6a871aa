/*
 * Wraps a batch of report builders as a Runnable, so TraceEventBaseHelper.reportAsync can hand it
 * to an executor; run passes the batch to reportList.
 */
package welsara.trace_event.bean;

import java.util.ArrayList;
import java.util.List;

import app.analytics.TraceReportBuilder;

public class ReportTask implements Runnable {
    private List<TraceReportBuilder> events;

    public ReportTask(List<TraceReportBuilder> events) {
        // The list is copied, so later changes to the caller's list do not alter the queued batch.
        this.events = new ArrayList<>(events);
    }

    public static ReportTask create(List<TraceReportBuilder> builders) {
        return new ReportTask(builders);
    }

    @Override
    public void run() {
        TraceEventBaseHelper.reportList(events);
    }
}
