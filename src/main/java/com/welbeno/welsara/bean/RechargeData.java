package com.welbeno.welsara.bean;

import java.io.Serializable;

/**
 * Plain serializable holder. Numbers default to 0 and extra to null until set.
 */
public class RechargeData implements Serializable {
    private int give_common_reading_ticket_number;
    private int vip_level;
    /**
     * Typed as Object, so whatever is stored here must itself be serializable, or serializing this
     * object throws NotSerializableException.
     */
    private Object extra;
    private long time;

    public Object getExtra() {
        return extra;
    }

    public int getGive_common_reading_ticket_number() {
        return give_common_reading_ticket_number;
    }

    public long getTime() {
        return time;
    }

    public int getVip_level() {
        return vip_level;
    }

    /**
     * Sets extra.
     *
     * @param extra the extra
     */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Sets give common reading ticket number.
     *
     * @param give_common_reading_ticket_number the give common reading ticket number
     */
    public void setGive_common_reading_ticket_number(int give_common_reading_ticket_number) {
        this.give_common_reading_ticket_number = give_common_reading_ticket_number;
    }

    /**
     * Sets time.
     *
     * @param time the time
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Sets vip level.
     *
     * @param vip_level the vip level
     */
    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }
}
