/*
 * Describes one day of a sign-in reward schedule: which day it is, the award name and count, plus
 * id, owning operation uuid and timestamps. It is a plain data holder with accessors.
 */
package com.welbeno.welsara.xnop.XnOpBean.configuration;

public class XnOpConfigurationExtraSignEntity {
    /**
     * A primitive int, so a missing count reads as 0.
     */
    private int awardCount;

    /**
     * 奖励名称
     */
    private String awardName;
    private long createTimeStamp;
    /**
     * 签到的第几天
     */
    private String dayNum;
    private long id;
    private String opUuid;
    private long updateTimeStamp;

    public int getAwardCount() {
        return awardCount;
    }

    public String getAwardName() {
        return awardName;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public String getDayNum() {
        return dayNum;
    }

    public long getId() {
        return id;
    }

    public String getOpUuid() {
        return opUuid;
    }

    public long getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public void setAwardCount(int awardCount) {
        this.awardCount = awardCount;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOpUuid(String opUuid) {
        this.opUuid = opUuid;
    }

    public void setUpdateTimeStamp(long updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }
}
