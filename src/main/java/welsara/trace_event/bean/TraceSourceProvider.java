/*
 * Implemented by types that can hand out a TraceParamsBuilder through getSource.
 */
package welsara.trace_event.bean;

public interface TraceSourceProvider {

    TraceParamsBuilder getSource();
}
