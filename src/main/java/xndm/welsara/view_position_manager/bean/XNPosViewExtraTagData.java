/*
 * Extra data stored on a view tag: untyped params and trace info, plus an item id and name.
 * PosViewTags.getPosExtraData returns the stored instance, or one made by empty() when none is
 * stored, so callers always get an object, though its fields may be null.
 */
package xndm.welsara.view_position_manager.bean;

import androidx.annotation.Keep;

@Keep
public class XNPosViewExtraTagData {

    private Object params;
    private String itemId;
    private String itemName;
    private Object traceInfo;

    /**
     * Each call makes a new instance with all fields null; no shared instance is kept.
     */
    public static XNPosViewExtraTagData empty(){
        return new XNPosViewExtraTagData();
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public Object getParams() {
        return params;
    }

    public Object getTraceInfo() {
        return traceInfo;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public void setTraceInfo(Object traceInfo) {
        this.traceInfo = traceInfo;
    }

    @Override
    public String toString() {
        return "XNPosViewExtraTagData{" +
                "params=" + params +
                ", itemId='" + itemId + '\'' +
                ", itemName='" + itemName + '\'' +
                ", traceInfo=" + traceInfo +
                '}';
    }
}
