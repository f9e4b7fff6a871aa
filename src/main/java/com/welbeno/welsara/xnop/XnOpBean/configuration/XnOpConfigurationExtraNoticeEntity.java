/*
 * Holds one notice: its text content, a numeric id, the uuid of the operation it belongs to, and
 * its creation and update timestamps, with plain accessors.
 */
package com.welbeno.welsara.xnop.XnOpBean.configuration;

public class XnOpConfigurationExtraNoticeEntity {
    private String content;
    /**
     * Timestamps and id are primitive longs, so an unset value reads as 0 rather than null.
     */
    private long createTimeStamp;
    private long id;
    private String opUuid;
    private long updateTimeStamp;

    public String getContent() {
        return content;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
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
