/*
 * Exposes one ParamMapping subtype instance through getABExpUiInfo.
 */
package welsara.trace_event.bean;

public interface ExpUiInfoProvider<T extends ParamMapping> {
    T getABExpUiInfo();
}
