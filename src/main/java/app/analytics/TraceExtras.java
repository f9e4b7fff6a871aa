/*
 * Value holder for a view's trace extras: a JSON object, three JSON arrays and a position trace
 * info, with clone copying all five references and getMergedArray joining the primary and
 * secondary arrays.
 */
package app.analytics;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import xndm.welsara.view_position_manager.bean.XNPosTraceInfo;

public class TraceExtras {


    /**
     * Shallow copy: the clone points at the same JsonObject, JsonArray and trace info instances,
     * so a change made through one object shows in the other.
     */
    @Override
    public TraceExtras clone() {
        TraceExtras extras = new TraceExtras();
        extras.setExtraArray(this.extraArray);
        extras.setExtraObject(this.extraObject);
        extras.setTraceInfo(this.traceInfo);
        extras.setPrimaryArray(this.primaryArray);
        extras.setSecondaryArray(this.secondaryArray);
        return extras;
    }

    private JsonObject extraObject;
    private JsonArray primaryArray;
    private JsonArray secondaryArray;
    private JsonArray extraArray;
    private XNPosTraceInfo traceInfo;

    /**
     * Returns null only when both arrays are null; otherwise it returns a new array with primary
     * elements first, then secondary, so [1,2] and null give [1,2], and [1] and [2,3] give
     * [1,2,3]. The source arrays are not modified.
     */
    public JsonArray getMergedArray() {
        if (primaryArray == null && secondaryArray == null) {
            return null;
        }
        JsonArray mergedArray = new JsonArray();
        if (primaryArray != null && primaryArray.isJsonArray()) {
            mergedArray.addAll(primaryArray);
        }
        if (secondaryArray != null && secondaryArray.isJsonArray()) {
            mergedArray.addAll(secondaryArray);
        }
        return mergedArray;
    }

    public JsonObject getExtraObject() {
        return extraObject;
    }

    public JsonArray getPrimaryArray() {
        return primaryArray;
    }

    public JsonArray getSecondaryArray() {
        return secondaryArray;
    }


    public JsonArray getExtraArray() {
        return extraArray;
    }

    public XNPosTraceInfo getTraceInfo() {
        return traceInfo;
    }

    public void setExtraObject(JsonObject extraObject) {
        this.extraObject = extraObject;
    }

    public void setPrimaryArray(JsonArray primaryArray) {
        this.primaryArray = primaryArray;
    }

    public void setSecondaryArray(JsonArray secondaryArray) {
        this.secondaryArray = secondaryArray;
    }

    public void setExtraArray(JsonArray extraArray) {
        this.extraArray = extraArray;
    }

    public void setTraceInfo(XNPosTraceInfo traceInfo) {
        this.traceInfo = traceInfo;
    }
}
