/*
 * Base for click-style trace events. Each read of the parameter map sets ui_event_type and
 * ui_event_action to 1 first. The declared event is Pos_Action, whose parameter list holds only
 * those two keys.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import java.util.Map;

import welsara.trace_event.bean.TraceEventConstants.BaseEventKeys;
import welsara.trace_event.bean.TraceEventConstants.ParamKeys;

public abstract class ActionTraceEvent<T> extends BaseTraceBuilder<T> {
    @Override
    public Map<String, Object> getParamMap() {
        setUiEventType(1);
        setUiEventAction(1);
        return super.getParamMap();
    }

    @Override
    @NonNull
    public EventDefinition getEventDefinition() {
        return EventDefinition.create(
                BaseEventKeys.posAction,
                new String[]{
                        ParamKeys.uiEventType,
                        ParamKeys.uiEventAction
                });
    }
}
