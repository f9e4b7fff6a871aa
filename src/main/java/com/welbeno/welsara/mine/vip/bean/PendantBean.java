/*
 * Plain serializable record for one pendant: its ids, the window given by start_get_time and
 * end_get_time, image and access URLs, name, type and the text of the condition for getting it.
 * DataPendant carries a list of these alongside a VIP type. No method here checks the window or
 * the type; the class only exposes getters and setters.
 */
package com.welbeno.welsara.mine.vip.bean;

import java.io.Serializable;

public class PendantBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored or passed instances readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 5664136005376440824L;
    private long order_id;
    private long pendant_id;
    /**
     * Both times are longs stored as received; nothing here converts or compares them.
     */
    private long start_get_time;
    private long end_get_time;
    private String access_url;
    private String pendant_url;
    private String pendant_name;
    private int pendant_type;
    private String required_condition; // 获取条件

    public String getAccess_url() {
        return access_url;
    }

    public long getEnd_get_time() {
        return end_get_time;
    }

    public long getOrder_id() {
        return order_id;
    }

    public long getPendant_id() {
        return pendant_id;
    }

    public String getPendant_name() {
        return pendant_name;
    }

    public int getPendant_type() {
        return pendant_type;
    }

    public String getPendant_url() {
        return pendant_url;
    }

    public String getRequired_condition() {
        return required_condition;
    }

    public long getStart_get_time() {
        return start_get_time;
    }

    public void setAccess_url(String access_url) {
        this.access_url = access_url;
    }

    public void setEnd_get_time(long end_get_time) {
        this.end_get_time = end_get_time;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public void setPendant_id(long pendant_id) {
        this.pendant_id = pendant_id;
    }

    public void setPendant_name(String pendant_name) {
        this.pendant_name = pendant_name;
    }

    public void setPendant_type(int pendant_type) {
        this.pendant_type = pendant_type;
    }

    public void setPendant_url(String pendant_url) {
        this.pendant_url = pendant_url;
    }

    public void setRequired_condition(String required_condition) {
        this.required_condition = required_condition;
    }

    public void setStart_get_time(long start_get_time) {
        this.start_get_time = start_get_time;
    }
}
