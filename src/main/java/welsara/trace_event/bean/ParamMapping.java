/*
 * Pairs a source key with a target key in two public mutable fields.
 */
package welsara.trace_event.bean;

public class ParamMapping {
    public String sourceKey;
    public String targetKey;

    public ParamMapping(String sourceKey, String targetKey) {
        this.sourceKey = sourceKey;
        this.targetKey = targetKey;
    }
}
