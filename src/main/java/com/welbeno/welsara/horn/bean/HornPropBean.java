/*
 * Serializable record of one horn prop item with ids, owner, count, type fields and an expiry
 * time. Only overdue_ts is read by logic shown here. DataHornPropBean.handleHornPropData passes it
 * to DateUtils2.isExpired to decide whether the prop is valid or expired.
 */
package com.welbeno.welsara.horn.bean;

import java.io.Serializable;

/**
 * 喇叭道具
 */
public class HornPropBean implements Serializable {
    private static final long serialVersionUID = -6566377775487030979L;
    private long id;
    private long ts;
    private String uid;
    private int item_count;
    private long item_type;
    private int sub_item_type;
    private long overdue_ts;// 过期时间

    public long getId() {
        return id;
    }

    public int getItem_count() {
        return item_count;
    }

    public long getItem_type() {
        return item_type;
    }

    /**
     * The value read by DataHornPropBean when it splits props. It is passed with that bean's
     * servicetime, so both must be on the scale DateUtils2.isExpired expects.
     */
    public long getOverdue_ts() {
        return overdue_ts;
    }

    public int getSub_item_type() {
        return sub_item_type;
    }

    public long getTs() {
        return ts;
    }

    public String getUid() {
        return uid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItem_count(int item_count) {
        this.item_count = item_count;
    }

    public void setItem_type(long item_type) {
        this.item_type = item_type;
    }

    public void setOverdue_ts(long overdue_ts) {
        this.overdue_ts = overdue_ts;
    }

    public void setSub_item_type(int sub_item_type) {
        this.sub_item_type = sub_item_type;
    }


    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


}
