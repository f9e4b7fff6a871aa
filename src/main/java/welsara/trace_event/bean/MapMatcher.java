/*
 * Predicate over a parameter map, used by BaseTraceBuilder.getFilter to select entries.
 */
package welsara.trace_event.bean;

import java.util.Map;

public interface MapMatcher {
    boolean matches(Map<String, Object> info);
}
