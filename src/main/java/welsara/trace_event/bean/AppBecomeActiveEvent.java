/*
 * Describes the app-becomes-active trace event as a builder whose condition wraps an empty string,
 * whose base definition is app_become_active with no parameter keys, and which registers no ex_ab
 * events.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

public class AppBecomeActiveEvent extends BaseTraceBuilder<AppBecomeActiveEvent> {

    public static AppBecomeActiveEvent create() {
        return new AppBecomeActiveEvent();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.of("");
    }

    @Override
    AppBecomeActiveEvent self() {
        return this;
    }

    @Override
    public boolean shouldReport() {
        // Returning false makes TraceEventBaseHelper.reportList send this event without needing
        // any triggered ex_ab event; only a matching filter drops it.
        return false;
    }

    @NonNull
    @Override
    public EventDefinition getEventDefinition() {
        return EventDefinition.create("app_become_active", new String[0]);
    }

    @Override
    public void registerEvents() {
    }
}
