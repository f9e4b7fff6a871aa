/*
 * Describes one extra event: its name, its parameter keys, a state, a type and an immediate flag.
 * BaseTraceBuilder appends the name to the full event name. The factories differ only in state and
 * the immediate flag. Every factory sets type 2, and only the constructor accepts another type.
 */
package welsara.trace_event.bean;

import analytics.trace.TraceState;

public class TrackEvent {

    private String eventName;
    private String[] params;
    @TraceState
    private int state = 0;
    @TraceState
    private int type;
    private boolean immediate;

    public TrackEvent(int type, String eventName, String[] keys) {
        this.type = type;
        this.eventName = eventName;
        this.params = keys;
    }

    public static TrackEvent createImmediate(String eventName, String[] keys) {
        // Same type and keys as create, but with immediate set. PayEvent uses it for the global
        // pay-success event.
        TrackEvent event = new TrackEvent(2, eventName, keys);
        event.immediate = true;
        return event;
    }

    public static TrackEvent createWithState(String eventName, String[] keys) {
        TrackEvent event = create(eventName, keys);
        event.setState(1);
        return event;
    }

    public static TrackEvent create(String eventName, String[] keys) {
        return new TrackEvent(2, eventName, keys);
    }

    public static TrackEvent createDefault(String eventName, String[] keys) {
        // Identical to create, giving type 2, state 0 and immediate false.
        return create(eventName, keys);
    }

    public String getEventName() {
        return eventName;
    }

    public String[] getParams() {
        // Returns the array passed in, not a copy.
        return this.params;
    }

    public int getState() {
        return state;
    }

    @TraceState
    public int getType() {
        return type;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void setParams(String[] keys) {
        this.params = keys;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(@TraceState int type) {
        this.type = type;
    }
}
