/*
 * Builds the push-open trace. setPushId keeps the push id in a field that serves as the visible
 * condition key. The timestamp and push text go through the parent's setters, and base_push_open
 * lists the keys reported. One ex_ab push event is registered.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

/**
 * 打开push时触发
 */
public class PushOpenEvent extends BaseTraceBuilder<PushOpenEvent> {

    /**
     * The push id is held outside the params map, and only buildCondition reads it.
     */
    private String pushId;

    public PushOpenEvent setPushId(String pushId) {
        this.pushId = pushId;
        return self();
    }

    public static PushOpenEvent create() {
        return new PushOpenEvent();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.of(pushId).setVisible(true);
    }

    @Override
    PushOpenEvent self() {
        return this;
    }

    public PushOpenEvent setTimestamp(long timestamp) {
        return super.setActionTime(timestamp);
    }

    public PushOpenEvent setPushText(String pushText) {
        return super.setPushText(pushText);
    }

    @NonNull
    @Override
    public EventDefinition getEventDefinition() {
        return EventDefinition.create("base_push_open", new String[]{"action_time", "url",
                "push_title", "push_text"});
    }

    @Override
    public void registerEvents() {
        addEvent(TrackEvent.createDefault("ex_ab_push_open", new String[0]));
    }
}
