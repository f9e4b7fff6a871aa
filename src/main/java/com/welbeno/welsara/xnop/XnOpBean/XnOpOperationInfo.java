/*
 * Holds one serializable operation record inside a placement unit: a time window, identifiers,
 * display text, an action type from XnOpResJumpActionType with its action payload, and an optional
 * cast strategy. It offers two comparisons. equals and hashCode cover the type, texts, ids and
 * strategy but not the times. The lighter isSameContentInfo pair looks only at the operation id
 * and the action payload. XnOpOposInfo calls the static isSameContentInfo when comparing units,
 * and XnOpResJumpActionTypeUtils reads the type and payload to decide which target to build.
 */
package com.welbeno.welsara.xnop.XnOpBean;

import androidx.annotation.Keep;

import com.welbeno.welsara.icartoon.utils.StringUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * Description: 投放运营信息
 */
@Keep
public class XnOpOperationInfo implements Serializable {

    private static final long serialVersionUID = 8352319317317403661L;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 投放ID
     */
    private String opId;
    /**
     * 投放名
     */
    private String opName;
    /**
     * 投放描述
     */
    private String opDesc;
    /**
     * 投放行为类型，取值见 {@link XnOpResJumpActionType}
     */
    @XnOpResJumpActionType
    private int opAcitonType;
    /**
     * 投放行为内容，例如跳转链接
     */
    private String opActionInfo;
    /**
     * Compared in equals and hashCode but not in isSameContentInfo.
     */
    private String EsIds;
    /**
     * Compared in equals through Objects.equals, and XnOpCastStrategy has no equals of its own, so
     * two infos holding distinct but empty strategy objects are unequal.
     */
    private XnOpCastStrategy mXnOpCastStrategy;

// ------------------------------核心逻辑

    /**
     * 比较两个投放信息的内容是否相同，两者都为null也返回相同
     *
     * @param pId1
     * @param pId2
     * @return true，相等；false：不相等
     */
    public static boolean isSameContentInfo(XnOpOperationInfo pId1, XnOpOperationInfo pId2){
        // A null first argument matches only a null second one; otherwise the instance method
        // decides, and it treats a null second argument as different.
        if(null == pId1){
            return null == pId2;
        }

        return pId1.isSameContentInfo(pId2);
    }

    /**
     * 比较投放ID和投放行为内容是否相同，other为null返回不相等
     *
     * @param other
     * @return true，相等；false：不相等
     */
    public boolean isSameContentInfo(XnOpOperationInfo other){
        if(null == other){
            return false;
        }

        // Only the id and the action payload count, so two infos with different names,
        // descriptions, types or times but the same id and payload are the same content.
        if(!StringUtils.isEqual(opId, other.opId)){
            return false;
        }

        if(!StringUtils.isEqual(opActionInfo, other.opActionInfo)){
            return false;
        }

        return true;
    }

    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }
        if(o == null || getClass() != o.getClass()){
            return false;
        }
        XnOpOperationInfo that = (XnOpOperationInfo) o;
        // startTime and endTime are left out, so infos that differ only in their time window are
        // equal.
        return opAcitonType == that.opAcitonType
                && Objects.equals(mXnOpCastStrategy, that.mXnOpCastStrategy)
                && Objects.equals(opId, that.opId)
                && Objects.equals(opName, that.opName)
                && Objects.equals(opDesc, that.opDesc)
                && Objects.equals(opActionInfo, that.opActionInfo)
                && Objects.equals(EsIds, that.EsIds);
    }

    @Override
    public int hashCode(){
        // Hashes the same seven fields that equals compares, so equal infos always share a hash.
        return Objects.hash(opAcitonType, mXnOpCastStrategy, opId, opName, opDesc, opActionInfo, EsIds);
    }

    public long getEndTime(){
        return endTime;
    }

    public String getEsIds(){
        return EsIds;
    }

    @XnOpResJumpActionType
    public int getOpAcitonType(){
        return opAcitonType;
    }

    public String getOpActionInfo(){
        return opActionInfo;
    }

    public String getOpDesc(){
        return opDesc;
    }

    public String getOpId(){
        return opId;
    }

    public String getOpName(){
        return opName;
    }

    public long getStartTime(){
        return startTime;
    }

    public XnOpCastStrategy getmXnOpCastStrategy(){
        return mXnOpCastStrategy;
    }

    public void setEndTime(long endTime){
        this.endTime = endTime;
    }

    public void setEsIds(String esIds){
        EsIds = esIds;
    }

    public void setOpAcitonType(@XnOpResJumpActionType int opAcitonType){
        this.opAcitonType = opAcitonType;
    }

    public void setOpActionInfo(String opActionInfo){
        this.opActionInfo = opActionInfo;
    }

    public void setOpDesc(String opDesc){
        this.opDesc = opDesc;
    }

    public void setOpId(String opId){
        this.opId = opId;
    }

    public void setOpName(String opName){
        this.opName = opName;
    }

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    public void setmXnOpCastStrategy(XnOpCastStrategy pXnOpCastStrategy){
        mXnOpCastStrategy = pXnOpCastStrategy;
    }
}
