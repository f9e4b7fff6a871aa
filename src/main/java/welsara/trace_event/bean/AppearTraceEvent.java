/*
 * Base for exposure-style trace events. Each read of the parameter map sets ui_event_type to 2
 * first. The declared event is Pos_Appear, whose only parameter is ui_event_type.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import java.util.Map;

import welsara.trace_event.bean.TraceEventConstants.BaseEventKeys;
import welsara.trace_event.bean.TraceEventConstants.ParamKeys;

public abstract class AppearTraceEvent<T> extends BaseTraceBuilder<T> {

    @Override
    public Map<String, Object> getParamMap() {
        setUiEventType(2);
        return super.getParamMap();
    }

    @Override
    @NonNull
    public EventDefinition getEventDefinition() {
        return EventDefinition.create(
                BaseEventKeys.posAppear,
                new String[]{
                        ParamKeys.uiEventType,
                });
    }
}
