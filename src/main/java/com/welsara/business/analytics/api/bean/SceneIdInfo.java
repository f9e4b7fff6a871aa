/*
 * Holds one scene id record (item id, item type, scene id, trace id, trace info) bound to a target
 * position, identified by an int hash and by the id of the target that owns it. Callers store the
 * binding through the setters, then test a record against a candidate target or item with the
 * verify methods and isSame. The verify methods and isSame compare with TextUtils.equals or ==, so
 * two nulls count as a match.
 */
package com.welsara.business.analytics.api.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * 存储 scene_id 相关数据及其绑定的目标位置
 */
public class SceneIdInfo implements Cloneable{

    // 设置的目标位置 hash
    private int targetHashCode;

    // 设置的目标位置 所属目标的ID
    private String hostTargetId;

    // scene_id element1
    private String itemId;

    // scene_id element2
    private String itemType;

    // scene_id element3
    private String sceneId;

    // scene_id element4
    private String traceId;

    // scene_id element5
    private Object traceInfo;

    /**
     * Object.clone makes a shallow field copy, so traceInfo is shared with the original; the
     * exception cannot occur here because the class implements Cloneable.
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getHostTargetId() {
        return hostTargetId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSceneId() {
        return sceneId;
    }

    public int getTargetHashCode() {
        return targetHashCode;
    }

    public String getTraceId() {
        return traceId;
    }

    public Object getTraceInfo() {
        return traceInfo;
    }

    /**
     * Both values must match; a record that never had item id or type set matches isSame(null,
     * null).
     */
    public boolean isSame(String itemId,String itemType) {
        return TextUtils.equals(itemId,getItemId()) && TextUtils.equals(itemType,getItemType());
    }

    public void setHostTargetId(String hostTargetId) {
        this.hostTargetId = hostTargetId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setTargetHashCode(int targetHashCode) {
        this.targetHashCode = targetHashCode;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setTraceInfo(Object traceInfo) {
        this.traceInfo = traceInfo;
    }

    /**
     * Prints only the hash, item id and scene id; the type, trace and host target fields are left
     * out.
     */
    @Override
    public String toString() {
        return "SceneIdInfo{" +
                "targetHashCode=" + targetHashCode +
                ", itemId='" + itemId + '\'' +
                ", sceneId='" + sceneId + '\'' +
                '}';
    }

    /**
     * 校验 是否是同个数据绑定的目标位置
     */
    public boolean verifyHostTargetId(String hostTargetId){
        return TextUtils.equals(hostTargetId,getHostTargetId());
    }

    public boolean verifyItemId(String itemId) {
        return TextUtils.equals(itemId,getItemId());
    }

    /**
     * Compares plain ints, so a target with the default hash 0 matches a record whose hash was
     * never set.
     */
    public boolean verifyTarget(int targetTargetHash) {
        return targetHashCode == targetTargetHash;
    }
}
